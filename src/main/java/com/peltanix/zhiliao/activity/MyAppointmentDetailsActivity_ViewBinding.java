/*
 * Butter Knife binding for MyAppointmentDetailsActivity. The constructor finds each annotated view
 * in the source tree, writes it into the activity's package-private fields, and sends clicks on
 * tv_cancel and iv_back to setOnClick. unbind reverses all of this. The one-argument constructor
 * uses the window's decor view as the source, so the content view must already be set when it
 * runs.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class MyAppointmentDetailsActivity_ViewBinding implements Unbinder {
  private MyAppointmentDetailsActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View tvCancelView;

  /**
   * iv_back has no field on the activity, so this reference is the only handle unbind has to clear
   * its listener.
   */
  private View ivBackView;

  public MyAppointmentDetailsActivity_ViewBinding(MyAppointmentDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyAppointmentDetailsActivity_ViewBinding(final MyAppointmentDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView; the quoted text names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tv_startTime'", TextView.class);
    target.tv_projectName = Utils.findRequiredViewAsType(source, R.id.tv_projectName, "field 'tv_projectName'", TextView.class);
    target.tv_hospitalName = Utils.findRequiredViewAsType(source, R.id.tv_hospitalName, "field 'tv_hospitalName'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_contactTel = Utils.findRequiredViewAsType(source, R.id.tv_contactTel, "field 'tv_contactTel'", TextView.class);
    target.tv_appointmentType = Utils.findRequiredViewAsType(source, R.id.tv_appointmentType, "field 'tv_appointmentType'", TextView.class);
    target.tv_patientName = Utils.findRequiredViewAsType(source, R.id.tv_patientName, "field 'tv_patientName'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    // tv_cancel is both a bound field and a click target, so it is looked up once and then cast,
    // and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'setOnClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    // Debouncing here runs before ClickUtils.isClickAllowed() is checked inside setOnClick.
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
  }

  @Override
  public void unbind() {
    MyAppointmentDetailsActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_startTime = null;
    target.tv_projectName = null;
    target.tv_hospitalName = null;
    target.tv_address = null;
    target.tv_contactTel = null;
    target.tv_appointmentType = null;
    target.tv_patientName = null;
    target.tv_age = null;
    target.tv_sex = null;
    target.tv_price = null;
    target.tv_cancel = null;

    // Removing the listeners stops the views from holding the activity through setOnClick after
    // unbinding.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
