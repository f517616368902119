/*
 * Binds AddBabyActivity's name, gender and birthday views to its fields and puts ButterKnife
 * debouncing click listeners on four views, each forwarding the click to setOnClick. unbind()
 * undoes this: it clears the fields, removes the listeners and allows only one call.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class AddBabyActivity_ViewBinding implements Unbinder {
  private AddBabyActivity target;

  /**
   * Each clickable view is kept so unbind() can remove its listener.
   */
  private View view7f090339;

  private View view7f090300;

  private View view7f090113;

  private View view7f090323;

  public AddBabyActivity_ViewBinding(AddBabyActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AddBabyActivity_ViewBinding(final AddBabyActivity target, View source) {
    this.target = target;

    View view;
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    // A single lookup serves both as the tv_gender field and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_gender, "field 'tv_gender' and method 'setOnClick'");
    target.tv_gender = Utils.castView(view, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    view7f090339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'setOnClick'");
    target.tv_birthday = Utils.castView(view, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    view7f090300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_determine, "method 'setOnClick'");
    view7f090323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddBabyActivity target = this.target;
    // The target is cleared first, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.tv_gender = null;
    target.tv_birthday = null;

    // Removing the listeners stops these views from keeping a reference to the activity.
    view7f090339.setOnClickListener(null);
    view7f090339 = null;
    view7f090300.setOnClickListener(null);
    view7f090300 = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
    view7f090323.setOnClickListener(null);
    view7f090323 = null;
  }
}
