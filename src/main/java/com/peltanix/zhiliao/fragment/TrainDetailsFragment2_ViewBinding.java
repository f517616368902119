/*
 * Links the rv_train_details_recycler field of a TrainDetailsFragment2 to the RecyclerView with
 * that id in the given view, and clears the link on unbind.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class TrainDetailsFragment2_ViewBinding implements Unbinder {
  private TrainDetailsFragment2 target;

  @UiThread
  public TrainDetailsFragment2_ViewBinding(TrainDetailsFragment2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or has another type, naming the field
    // in the message.
    target.rv_train_details_recycler = Utils.findRequiredViewAsType(source, R.id.rv_train_details_recycler, "field 'rv_train_details_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainDetailsFragment2 target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_train_details_recycler = null;
  }
}
