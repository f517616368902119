/*
 * Wires CollectCoursesFragment's rv_data and refreshLayout to their views by id in the given root,
 * failing if either view is missing or of another type. unbind clears both fields and throws if
 * the bindings were already cleared.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.peltanix.zhiliao.R;

public class CollectCoursesFragment_ViewBinding implements Unbinder {
  private CollectCoursesFragment target;

  public CollectCoursesFragment_ViewBinding(CollectCoursesFragment target, View source) {
    this.target = target;

    // Both views are looked up in the same root, so the layout used must contain both ids.
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CollectCoursesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
    target.refreshLayout = null;
  }
}
