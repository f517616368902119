/*
 * Binds the WebView wv_view1 and the TextViews tv_biaoti and tv_time from the inflated layout into
 * IntroduceFragment; each lookup fails if its view is missing or has another type.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class IntroduceFragment_ViewBinding implements Unbinder {
  private IntroduceFragment target;

  public IntroduceFragment_ViewBinding(IntroduceFragment target, View source) {
    this.target = target;

    target.wv_view1 = Utils.findRequiredViewAsType(source, R.id.wv_view1, "field 'wv_view1'", WebView.class);
    target.tv_biaoti = Utils.findRequiredViewAsType(source, R.id.tv_biaoti, "field 'tv_biaoti'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  public void unbind() {
    IntroduceFragment target = this.target;
    // unbind may run once: it drops the target and nulls all three fields, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_view1 = null;
    target.tv_biaoti = null;
    target.tv_time = null;
  }
}
