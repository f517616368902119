/*
 * Fills CollectTrainingFragment's two view fields with views found by id under the given root
 * view, and sets them back to null on unbind.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.peltanix.zhiliao.R;

public class CollectTrainingFragment_ViewBinding implements Unbinder {
  private CollectTrainingFragment target;

  @UiThread
  public CollectTrainingFragment_ViewBinding(CollectTrainingFragment target, View source) {
    this.target = target;

    // Throws if no view has this id or if the view found is not of the expected type.
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CollectTrainingFragment target = this.target;
    // A second unbind throws, because target is set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
    target.refreshLayout = null;
  }
}
