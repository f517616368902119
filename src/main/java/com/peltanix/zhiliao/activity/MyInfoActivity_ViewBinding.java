/*
 * Connects MyInfoActivity's profile views to its fields and forwards taps on the back button and
 * the six profile rows to a single setOnClick. The text and image views are only assigned. The
 * rows are only listened to and are kept in this object's own fields, since the activity gets no
 * fields for them. All lookups are required, so the binding must be made after the layout exists;
 * unbind undoes it once and throws if repeated.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as released.
   */
  private MyInfoActivity target;

  /**
   * Each row view is stored here only so unbind can detach its listener.
   */
  private View ivBackView;

  private View llAddressView;

  private View llBirthdayView;

  private View llGenderView;

  private View llHeadView;

  private View llNicknameView;

  private View llPersonalProfileView;

  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // Uses the decor view as the root, so every view in the window's content is reachable.
    this(target, target.getWindow().getDecorView());
  }

  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    // These seven lookups throw IllegalStateException naming the field if the id is missing or the
    // view is not of the stated type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_personal_profile = Utils.findRequiredViewAsType(source, R.id.tv_personal_profile, "field 'tv_personal_profile'", TextView.class);
    // Every listener below calls the same setOnClick with the tapped view, so that method must
    // tell back and the six rows apart by itself. The debouncing listener ignores a tap that comes
    // right after another one.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'setOnClick'");
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'setOnClick'");
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gender, "method 'setOnClick'");
    llGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head, "method 'setOnClick'");
    llHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nickname, "method 'setOnClick'");
    llNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_profile, "method 'setOnClick'");
    llPersonalProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so a second call fails at the null check above.
    this.target = null;

    target.tv_title = null;
    target.iv_head = null;
    target.tv_nick_name = null;
    target.tv_sex = null;
    target.tv_age = null;
    target.tv_address = null;
    target.tv_personal_profile = null;

    // Detaching the listeners drops their captured reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llGenderView.setOnClickListener(null);
    llGenderView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    llNicknameView.setOnClickListener(null);
    llNicknameView = null;
    llPersonalProfileView.setOnClickListener(null);
    llPersonalProfileView = null;
  }
}
