/*
 * Connects TrainPaySuccessActivity to its layout through ButterKnife. The constructor looks up
 * tv_title and ll_pay_success and stores them in the activity's fields. It also gives iv_back,
 * tv_home and tv_content debounced click listeners that all call target.setOnClick with the
 * clicked view. Those three views are kept in fields only so that unbind can remove their
 * listeners later.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class TrainPaySuccessActivity_ViewBinding implements Unbinder {
  private TrainPaySuccessActivity target;

  private View view7f090113;

  private View view7f090341;

  private View view7f090314;

  /**
   * Searches the whole window from its decor view, so the activity's content view must already be
   * set. Each required lookup throws when its id is not found under the root.
   */
  public TrainPaySuccessActivity_ViewBinding(TrainPaySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrainPaySuccessActivity_ViewBinding(final TrainPaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_pay_success = Utils.findRequiredViewAsType(source, R.id.ll_pay_success, "field 'll_pay_success'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view7f090113 = view;
    // A debouncing listener drops a repeat click that arrives before the previous one has been
    // released, so a fast double tap reaches setOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home, "method 'setOnClick'");
    view7f090341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content, "method 'setOnClick'");
    view7f090314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrainPaySuccessActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ll_pay_success = null;

    view7f090113.setOnClickListener(null);
    view7f090113 = null;
    view7f090341.setOnClickListener(null);
    view7f090341 = null;
    view7f090314.setOnClickListener(null);
    view7f090314 = null;
  }
}
