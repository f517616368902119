/*
 * Binds LiveListActivity's views into nine fields and sends clicks on iv_image1, tv_make and the
 * back button to its setOnClick method. All lookups happen in the constructor. unbind clears the
 * fields and listeners and may run only once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.MyViewPager;
import com.peltanix.zhiliao.view.ParentRecyclerView;

public class LiveListActivity_ViewBinding implements Unbinder {
  private LiveListActivity target;

  /**
   * These three fields exist only so that unbind can remove the listeners set below.
   */
  private View view7f090117;

  private View view7f0902c4;

  private View view7f090113;

  public LiveListActivity_ViewBinding(LiveListActivity target) {
    // Uses the window's decor view as the root, so every id must be found inside the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public LiveListActivity_ViewBinding(final LiveListActivity target, View source) {
    this.target = target;

    View view;
    // vp_view and rv_data are bound as the app's own MyViewPager and ParentRecyclerView, so the
    // layout must declare those classes; a plain widget there fails the type check and throws.
    target.vp_view = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vp_view'", MyViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", ParentRecyclerView.class);
    // iv_image1 and tv_make are both fields and click targets, so each is found as a View first
    // and then cast to its type.
    view = Utils.findRequiredView(source, R.id.iv_image1, "field 'iv_image1' and method 'setOnClick'");
    target.iv_image1 = Utils.castView(view, R.id.iv_image1, "field 'iv_image1'", ImageView.class);
    view7f090117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tv_live_title = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'tv_live_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_make, "field 'tv_make' and method 'setOnClick'");
    target.tv_make = Utils.castView(view, R.id.tv_make, "field 'tv_make'", TextView.class);
    view7f0902c4 = view;
    // Every listener forwards to the same target.setOnClick(View); the debouncing listener ignores
    // a click that follows too closely on another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.rl_live = Utils.findRequiredViewAsType(source, R.id.rl_live, "field 'rl_live'", RelativeLayout.class);
    // refreshLayout must be a SmartRefreshLayout in the layout, or the typed lookup throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveListActivity target = this.target;
    // Throws on a repeated call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_view = null;
    target.tv_title = null;
    target.rv_data = null;
    target.iv_image1 = null;
    target.tv_live_title = null;
    target.tv_time = null;
    target.tv_make = null;
    target.rl_live = null;
    target.refreshLayout = null;

    // Removing the listeners drops their references to the activity.
    view7f090117.setOnClickListener(null);
    view7f090117 = null;
    view7f0902c4.setOnClickListener(null);
    view7f0902c4 = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
  }
}
