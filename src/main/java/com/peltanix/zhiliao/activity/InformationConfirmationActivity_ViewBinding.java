/*
 * ButterKnife binding for InformationConfirmationActivity. It finds eleven views and stores them
 * in the activity's fields. It wires six views to the activity's setOnClick through debouncing
 * listeners. iv_wx, iv_zfb and tv_time are both stored in fields and given listeners, so they
 * appear in both halves. unbind clears the fields and the six listeners and works once; a second
 * call throws IllegalStateException.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class InformationConfirmationActivity_ViewBinding implements Unbinder {
  private InformationConfirmationActivity target;

  /**
   * Each view that gets a listener is held in its own field so unbind can detach that listener.
   * The remaining views are reachable only through the activity's fields.
   */
  private View view_iv_back;

  private View view_iv_wx;

  private View view_iv_zfb;

  private View view_rl_baby;

  private View view_tv_time;

  private View view_tv_pay;

  public InformationConfirmationActivity_ViewBinding(InformationConfirmationActivity target) {
    // Binds against the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public InformationConfirmationActivity_ViewBinding(final InformationConfirmationActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_projectName = Utils.findRequiredViewAsType(source, R.id.tv_projectName, "field 'tv_projectName'", TextView.class);
    target.tv_tenantName = Utils.findRequiredViewAsType(source, R.id.tv_tenantName, "field 'tv_tenantName'", TextView.class);
    // iv_wx and iv_zfb are looked up twice: once typed as ImageView for the field and once as a
    // plain View for the click listener.
    target.iv_wx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'iv_wx'", ImageView.class);
    target.iv_zfb = Utils.findRequiredViewAsType(source, R.id.iv_zfb, "field 'iv_zfb'", ImageView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view_iv_back = view;
    // Every bound view forwards to the same setOnClick, so that one method receives all six clicks
    // and gets the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "method 'setOnClick'");
    view_iv_wx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zfb, "method 'setOnClick'");
    view_iv_zfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_baby, "method 'setOnClick'");
    view_rl_baby = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "method 'setOnClick'");
    view_tv_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'setOnClick'");
    view_tv_pay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InformationConfirmationActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_name = null;
    target.tv_number = null;
    target.tv_phone = null;
    target.tv_time = null;
    target.tv_projectName = null;
    target.tv_tenantName = null;
    target.iv_wx = null;
    target.iv_zfb = null;
    target.tv_price = null;
    target.iv_head = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the unbound activity.
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_iv_wx.setOnClickListener(null);
    view_iv_wx = null;
    view_iv_zfb.setOnClickListener(null);
    view_iv_zfb = null;
    view_rl_baby.setOnClickListener(null);
    view_rl_baby = null;
    view_tv_time.setOnClickListener(null);
    view_tv_time = null;
    view_tv_pay.setOnClickListener(null);
    view_tv_pay = null;
  }
}
