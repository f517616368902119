/*
 * Connects TrainPayActivity's seven view fields to views under the given root, and routes clicks
 * on five other views to its setOnClick; none of those five gets an activity field. unbind undoes
 * both. Each lookup is required and throws if its id is absent, so construction must follow
 * setting the layout. unbind works only once, because it nulls target before clearing anything.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class TrainPayActivity_ViewBinding implements Unbinder {
  private TrainPayActivity target;

  /**
   * Click-only views are held here because the activity has no field for them, and unbind needs
   * these references to remove the listeners.
   */
  private View tv_pay_view;

  private View iv_back_view;

  private View tv_web_view;

  private View ll_wx_view;

  private View ll_zfb_view;

  public TrainPayActivity_ViewBinding(TrainPayActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public TrainPayActivity_ViewBinding(final TrainPayActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_course_name = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tv_course_name'", TextView.class);
    target.tv_lesson_time = Utils.findRequiredViewAsType(source, R.id.tv_lesson_time, "field 'tv_lesson_time'", TextView.class);
    target.tv_course_price = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tv_course_price'", TextView.class);
    // iv_play1 and iv_play2 are the two check icons that setOnClick swaps when the payment method
    // changes.
    target.iv_play1 = Utils.findRequiredViewAsType(source, R.id.iv_play1, "field 'iv_play1'", ImageView.class);
    target.iv_play2 = Utils.findRequiredViewAsType(source, R.id.iv_play2, "field 'iv_play2'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'setOnClick'");
    tv_pay_view = view;
    // Debounced listener. Every click view forwards itself to the one setOnClick, which switches
    // on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    iv_back_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_web, "method 'setOnClick'");
    tv_web_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx, "method 'setOnClick'");
    ll_wx_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zfb, "method 'setOnClick'");
    ll_zfb_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrainPayActivity target = this.target;
    // A second unbind throws, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_image = null;
    target.tv_course_name = null;
    target.tv_lesson_time = null;
    target.tv_course_price = null;
    target.iv_play1 = null;
    target.iv_play2 = null;

    // Listeners are detached before the references are dropped, so a late tap cannot reach the
    // unbound activity.
    tv_pay_view.setOnClickListener(null);
    tv_pay_view = null;
    iv_back_view.setOnClickListener(null);
    iv_back_view = null;
    tv_web_view.setOnClickListener(null);
    tv_web_view = null;
    ll_wx_view.setOnClickListener(null);
    ll_wx_view = null;
    ll_zfb_view.setOnClickListener(null);
    ll_zfb_view = null;
  }
}
