/*
 * Binds FollowListActivity's annotated view fields to views found under a root view and connects
 * the back button to the activity's setOnClick handler. unbind reverses this by clearing those
 * fields and the listener.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.peltanix.zhiliao.R;

public class FollowListActivity_ViewBinding implements Unbinder {
  private FollowListActivity target;

  private View ivBackView;

  @UiThread
  public FollowListActivity_ViewBinding(FollowListActivity target) {
    // Uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowListActivity_ViewBinding(final FollowListActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    // The back view is kept so unbind can remove its listener later; the lookup fails if the view
    // is not in the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    ivBackView = view;
    // Clicks go through DebouncingOnClickListener, which ignores closely repeated clicks, before
    // reaching the activity's setOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FollowListActivity target = this.target;
    // target is cleared first, so a second unbind finds null and throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_data = null;
    target.tv_text = null;
    target.refreshLayout = null;
    target.ll_no_data = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
