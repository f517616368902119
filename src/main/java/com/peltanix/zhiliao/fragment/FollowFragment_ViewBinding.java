/*
 * Binds FollowFragment's list and refresh layout with no click handlers. unbind therefore only
 * nulls two fields and needs no stored views.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.peltanix.zhiliao.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the views of FollowFragment from its root view.
 */
public class FollowFragment_ViewBinding implements Unbinder {
  private FollowFragment target;

  public FollowFragment_ViewBinding(FollowFragment target, View source) {
    this.target = target;

    // Both lookups are required and cast, so the layout must contain these ids with these types,
    // or the constructor throws.
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FollowFragment target = this.target;
    // Throws on a repeated call, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
    target.refreshLayout = null;
  }
}
