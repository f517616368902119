/*
 * Binds LiveDetailActivity's layout views into five fields and sends clicks on five views (full
 * screen, back, share and the two type frames) to its single setOnClick method. The constructor
 * performs every lookup and listener setup at once. unbind reverses both and may be called only
 * once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class LiveDetailActivity_ViewBinding implements Unbinder {
  private LiveDetailActivity target;

  /**
   * These five fields keep the clicked views only so that unbind can detach their listeners.
   */
  private View view7f09013a;

  private View view7f090113;

  private View view7f090140;

  private View view7f0900db;

  private View view7f0900dc;

  public LiveDetailActivity_ViewBinding(LiveDetailActivity target) {
    // Uses the window's decor view as the root, so all ids below must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public LiveDetailActivity_ViewBinding(final LiveDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws at bind time if its id is absent, and the typed ones also throw
    // if the view's class does not match.
    target.fl_layout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'fl_layout'", FrameLayout.class);
    // view_type1 and view_type2 are kept as plain View, so they are only checked for existence and
    // get no type check.
    target.view_type1 = Utils.findRequiredView(source, R.id.view_type1, "field 'view_type1'");
    target.view_type2 = Utils.findRequiredView(source, R.id.view_type2, "field 'view_type2'");
    target.vp_view = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vp_view'", ViewPager.class);
    target.ll_view1 = Utils.findRequiredViewAsType(source, R.id.ll_view1, "field 'll_view1'", LinearLayout.class);
    // Views bound only for "method" get no field in the activity; the quoted text just names what
    // was wanted if the lookup fails.
    view = Utils.findRequiredView(source, R.id.iv_quanping, "method 'setOnClick'");
    view7f09013a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'setOnClick'");
    view7f090140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // fl_type1 and fl_type2 share setOnClick with the other three views, so only their ids tell
    // them apart there.
    view = Utils.findRequiredView(source, R.id.fl_type1, "method 'setOnClick'");
    view7f0900db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_type2, "method 'setOnClick'");
    view7f0900dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveDetailActivity target = this.target;
    // Fails on a second call, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_layout = null;
    target.view_type1 = null;
    target.view_type2 = null;
    target.vp_view = null;
    target.ll_view1 = null;

    // Detaching each listener releases its hold on the activity before the view references are
    // cleared.
    view7f09013a.setOnClickListener(null);
    view7f09013a = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
    view7f0900dc.setOnClickListener(null);
    view7f0900dc = null;
  }
}
