/*
 * Binds DynamicFragment's list, its refresh layout and one post button from the root view. Only
 * iv_post gets a click listener, and that view is kept just here, not in any fragment field.
 * unbind nulls the two fields and detaches the listener, and it can run once only.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.peltanix.zhiliao.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the views and clicks of DynamicFragment from its root view.
 */
public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  /**
   * Kept only so that unbind can detach the click listener later.
   */
  private View view_iv_post;

  public DynamicFragment_ViewBinding(final DynamicFragment target, View source) {
    this.target = target;

    View view;
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The message mentions only the method because no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_post, "method 'setOnClick'");
    view_iv_post = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail fast.
    this.target = null;

    target.rv_data = null;
    target.refreshLayout = null;

    view_iv_post.setOnClickListener(null);
    view_iv_post = null;
  }
}
