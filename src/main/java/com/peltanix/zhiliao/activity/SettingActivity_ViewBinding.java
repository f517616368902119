/*
 * Looks up SettingActivity's views in a given root, stores four TextViews in its fields and sends
 * clicks on eight views to its setOnClick, then reverses all of that in unbind. Listeners are
 * attached only in the constructor. Each clicked view is also kept in a field here, so unbind can
 * detach its listener without a second lookup. Call unbind at most once per instance: a second
 * call finds target null and throws IllegalStateException.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value is what marks this binding as already unbound.
   */
  private SettingActivity target;

  /**
   * Holds the tv_exit_login view only so unbind can remove its click listener; the other view
   * fields below do the same for their own ids.
   */
  private View view7f090332;

  private View view7f090307;

  private View view7f090113;

  private View view7f0901a9;

  private View view7f0901a5;

  private View view7f0901a6;

  private View view7f0901a7;

  private View view7f090170;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    // The description string only feeds the error message ButterKnife raises when the id is absent
    // or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "field 'tv_exit_login' and method 'setOnClick'");
    target.tv_exit_login = Utils.castView(view, R.id.tv_exit_login, "field 'tv_exit_login'", TextView.class);
    view7f090332 = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it after
    // the previous one, so a quick double tap reaches setOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancellation, "field 'tv_cancellation' and method 'setOnClick'");
    target.tv_cancellation = Utils.castView(view, R.id.tv_cancellation, "field 'tv_cancellation'", TextView.class);
    view7f090307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // iv_back and the ll_ rows below get a click listener only, with no activity field, and all
    // share setOnClick, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_up, "method 'setOnClick'");
    view7f0901a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type1, "method 'setOnClick'");
    view7f0901a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type2, "method 'setOnClick'");
    view7f0901a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type3, "method 'setOnClick'");
    view7f0901a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cache, "method 'setOnClick'");
    view7f090170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four fields set in the constructor are nulled; the click-only views never had
    // activity fields.
    target.tv_title = null;
    target.tv_number = null;
    target.tv_exit_login = null;
    target.tv_cancellation = null;

    view7f090332.setOnClickListener(null);
    view7f090332 = null;
    view7f090307.setOnClickListener(null);
    view7f090307 = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
    view7f0901a9.setOnClickListener(null);
    view7f0901a9 = null;
    view7f0901a5.setOnClickListener(null);
    view7f0901a5 = null;
    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
    view7f0901a7.setOnClickListener(null);
    view7f0901a7 = null;
    view7f090170.setOnClickListener(null);
    view7f090170 = null;
  }
}
