/*
 * Connects a CircleDetailsActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and sends clicks from six views to the activity's single
 * setOnClick handler. Views that only carry a listener are kept in this object's own fields so
 * that unbind can detach them later. Construction must happen after the activity's content view is
 * set. unbind may run only once, and afterwards the activity's view fields are null, so activity
 * code must not touch them past that point.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.peltanix.zhiliao.R;

public class CircleDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private CircleDetailsActivity target;

  /**
   * Views that got a click listener are held here so unbind can clear it; tv_post, iv_back and
   * iv_back2 are referenced only here and have no field in the activity.
   */
  private View tvJoinView;

  private View tvJoin2View;

  private View ivZhankaiView;

  private View tvPostView;

  private View ivBackView;

  private View ivBack2View;

  @UiThread
  public CircleDetailsActivity_ViewBinding(CircleDetailsActivity target) {
    // Uses the window's decor view as the search root, so any view anywhere in the activity's
    // window hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailsActivity_ViewBinding(final CircleDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class, quoting the description string. A layout that drops one of these ids therefore breaks
    // construction.
    target.to_view = Utils.findRequiredViewAsType(source, R.id.to_view, "field 'to_view'", Toolbar.class);
    target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_circleName = Utils.findRequiredViewAsType(source, R.id.tv_circleName, "field 'tv_circleName'", TextView.class);
    target.tv_circleName2 = Utils.findRequiredViewAsType(source, R.id.tv_circleName2, "field 'tv_circleName2'", TextView.class);
    target.tv_memberNum = Utils.findRequiredViewAsType(source, R.id.tv_memberNum, "field 'tv_memberNum'", TextView.class);
    // The view is fetched as a plain View first, so the same reference can be cast into the field
    // and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tv_join' and method 'setOnClick'");
    target.tv_join = Utils.castView(view, R.id.tv_join, "field 'tv_join'", TextView.class);
    tvJoinView = view;
    // The debouncing listener ignores clicks that come too soon after one it has handled, then
    // forwards to setOnClick, which tells the buttons apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join2, "field 'tv_join2' and method 'setOnClick'");
    target.tv_join2 = Utils.castView(view, R.id.tv_join2, "field 'tv_join2'", TextView.class);
    tvJoin2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_zhankai, "field 'iv_zhankai' and method 'setOnClick'");
    target.iv_zhankai = Utils.castView(view, R.id.iv_zhankai, "field 'iv_zhankai'", ImageView.class);
    ivZhankaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.share_iv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'share_iv'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    // tv_post has no activity field, so only its click is wired.
    view = Utils.findRequiredView(source, R.id.tv_post, "method 'setOnClick'");
    tvPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back2, "method 'setOnClick'");
    ivBack2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailsActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of running the nulling a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.to_view = null;
    target.appbar_layout = null;
    target.rv_data = null;
    target.rl_view = null;
    target.tv_description = null;
    target.tv_circleName = null;
    target.tv_circleName2 = null;
    target.tv_memberNum = null;
    target.tv_join = null;
    target.tv_join2 = null;
    target.refreshLayout = null;
    target.iv_head = null;
    target.iv_zhankai = null;
    target.share_iv = null;
    target.iv_share = null;

    // Removing each listener drops the link from the view back to the activity that the anonymous
    // listener holds.
    tvJoinView.setOnClickListener(null);
    tvJoinView = null;
    tvJoin2View.setOnClickListener(null);
    tvJoin2View = null;
    ivZhankaiView.setOnClickListener(null);
    ivZhankaiView = null;
    tvPostView.setOnClickListener(null);
    tvPostView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivBack2View.setOnClickListener(null);
    ivBack2View = null;
  }
}
