/*
 * Fills MyCollectionActivity's view fields from a root view through ButterKnife's Utils and
 * attaches a debounced click listener to each of five views, keeping its own reference to each
 * clicked view. The constructor must run after the activity's layout is set, because every lookup
 * is required. unbind reverses this work once: it clears the activity's fields and detaches the
 * listeners in the same pairs the constructor created.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

/**
 * Binds the views of MyCollectionActivity and routes clicks on iv_back and tv_type1..tv_type4 to
 * its setOnClick, which tells them apart by view id.
 */
public class MyCollectionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private MyCollectionActivity target;

  /**
   * The five view fields keep the clicked views so unbind can remove their listeners after the
   * activity's own fields are cleared. The iv_back view is held only here, since the activity gets
   * no field for it.
   */
  private View view7f090120;

  private View view7f090121;

  private View view7f090122;

  private View view7f090123;

  private View view7f090124;

  public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public MyCollectionActivity_ViewBinding(final MyCollectionActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException with the quoted description if the id is
    // absent or the view has another type. A layout that drops one of these ids therefore fails at
    // bind time, not later.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.vp_view = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vp_view'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view7f090120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // For the tab views one lookup serves both the field and the listener: findRequiredView
    // fetches the view once, and castView checks its type before it is assigned.
    view = Utils.findRequiredView(source, R.id.tv_type1, "field 'tv_type1' and method 'setOnClick'");
    target.tv_type1 = Utils.castView(view, R.id.tv_type1, "field 'tv_type1'", TextView.class);
    view7f090121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type2, "field 'tv_type2' and method 'setOnClick'");
    target.tv_type2 = Utils.castView(view, R.id.tv_type2, "field 'tv_type2'", TextView.class);
    view7f090122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type3, "field 'tv_type3' and method 'setOnClick'");
    target.tv_type3 = Utils.castView(view, R.id.tv_type3, "field 'tv_type3'", TextView.class);
    view7f090123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type4, "field 'tv_type4' and method 'setOnClick'");
    target.tv_type4 = Utils.castView(view, R.id.tv_type4, "field 'tv_type4'", TextView.class);
    view7f090124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else means a repeated call throws at the check above instead
    // of touching the views twice.
    this.target = null;

    target.tv_title = null;
    target.vp_view = null;
    target.tv_type1 = null;
    target.tv_type2 = null;
    target.tv_type3 = null;
    target.tv_type4 = null;

    // Removing the listeners drops the anonymous listeners that hold the activity, so a view that
    // outlives the binding no longer calls into it.
    view7f090120.setOnClickListener(null);
    view7f090120 = null;
    view7f090121.setOnClickListener(null);
    view7f090121 = null;
    view7f090122.setOnClickListener(null);
    view7f090122 = null;
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
  }
}
