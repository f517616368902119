/*
 * Binds the fragment's WebView field to the view with id wv_view1 in the given root, and unbind
 * later clears that field and the stored target, so a second unbind throws.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class TrainDetailsFragment1_ViewBinding implements Unbinder {
  private TrainDetailsFragment1 target;

  @UiThread
  public TrainDetailsFragment1_ViewBinding(TrainDetailsFragment1 target, View source) {
    this.target = target;

    // Throws when the layout has no view with this id or that view is not a WebView.
    target.wv_view1 = Utils.findRequiredViewAsType(source, R.id.wv_view1, "field 'wv_view1'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainDetailsFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_view1 = null;
  }
}
