/*
 * Binds ArchivesActivity's annotated fields and its single click handler to views in a layout. The
 * constructor resolves each required view by id and casts it where the field has a concrete type.
 * It attaches a debouncing listener to both tab containers and to the back button, and each
 * listener forwards to setOnClick, which switches on the view id. unbind clears target first,
 * nulls every field and removes the three listeners. Because views are looked up with the
 * findRequired calls, a missing id fails at bind time rather than later.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.MyViewPager;

public class ArchivesActivity_ViewBinding implements Unbinder {
  private ArchivesActivity target;

  /**
   * These three view fields hold the ll_type1, ll_type2 and iv_back views, so unbind can remove
   * their listeners.
   */
  private View view7f0901a5;

  private View view7f0901a6;

  private View view7f090113;

  public ArchivesActivity_ViewBinding(ArchivesActivity target) {
    // Without an explicit source, binding searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ArchivesActivity_ViewBinding(final ArchivesActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // vp_view is cast to MyViewPager, so the layout must use that class for this id.
    target.vp_view = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vp_view'", MyViewPager.class);
    target.tv_type1 = Utils.findRequiredViewAsType(source, R.id.tv_type1, "field 'tv_type1'", TextView.class);
    target.tv_type2 = Utils.findRequiredViewAsType(source, R.id.tv_type2, "field 'tv_type2'", TextView.class);
    // The underline views are bound as plain View with no cast, to match their field type; the
    // activity only toggles their visibility.
    target.view_type1 = Utils.findRequiredView(source, R.id.view_type1, "field 'view_type1'");
    target.view_type2 = Utils.findRequiredView(source, R.id.view_type2, "field 'view_type2'");
    target.tv_patientName = Utils.findRequiredViewAsType(source, R.id.tv_patientName, "field 'tv_patientName'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.tv_contactTel = Utils.findRequiredViewAsType(source, R.id.tv_contactTel, "field 'tv_contactTel'", TextView.class);
    target.tv_patientQq = Utils.findRequiredViewAsType(source, R.id.tv_patientQq, "field 'tv_patientQq'", TextView.class);
    target.tv_therapistName = Utils.findRequiredViewAsType(source, R.id.tv_therapistName, "field 'tv_therapistName'", TextView.class);
    target.tv_disability = Utils.findRequiredViewAsType(source, R.id.tv_disability, "field 'tv_disability'", TextView.class);
    target.tv_disease = Utils.findRequiredViewAsType(source, R.id.tv_disease, "field 'tv_disease'", TextView.class);
    target.tv_rehabilitation = Utils.findRequiredViewAsType(source, R.id.tv_rehabilitation, "field 'tv_rehabilitation'", TextView.class);
    target.tv_principalQuestion = Utils.findRequiredViewAsType(source, R.id.tv_principalQuestion, "field 'tv_principalQuestion'", TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_type1, "method 'setOnClick'");
    view7f0901a5 = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession. This adds to the
    // ClickUtils check inside setOnClick.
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
    ArchivesActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's views even if the activity itself is still
    // referenced.
    target.tv_title = null;
    target.vp_view = null;
    target.tv_type1 = null;
    target.tv_type2 = null;
    target.view_type1 = null;
    target.view_type2 = null;
    target.tv_patientName = null;
    target.tv_age = null;
    target.tv_number = null;
    target.tv_birthday = null;
    target.tv_contact = null;
    target.tv_contactTel = null;
    target.tv_patientQq = null;
    target.tv_therapistName = null;
    target.tv_disability = null;
    target.tv_disease = null;
    target.tv_rehabilitation = null;
    target.tv_principalQuestion = null;
    target.iv_sex = null;

    // Removing the listeners drops their references to target, which each anonymous listener
    // captured as a final parameter.
    view7f0901a5.setOnClickListener(null);
    view7f0901a5 = null;
    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
  }
}
