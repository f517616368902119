/*
 * Binds the fragment's two layout views into its fields and clears them again on unbind;
 * findRequiredViewAsType fails if a view is missing or of another type.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.ParentRecyclerView;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  public CircleFragment_ViewBinding(CircleFragment target, View source) {
    this.target = target;

    target.rv_data2 = Utils.findRequiredViewAsType(source, R.id.rv_data2, "field 'rv_data2'", ParentRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CircleFragment target = this.target;
    // unbind can run once only: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data2 = null;
    target.refreshLayout = null;
  }
}
