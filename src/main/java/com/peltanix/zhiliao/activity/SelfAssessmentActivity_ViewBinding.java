/*
 * Connects SelfAssessmentActivity's annotated fields and click handler to views. The constructor
 * finds tv_title, rv_data and iv_back under the source view and routes iv_back clicks to
 * setOnClick. unbind undoes this once by clearing the fields and the listener; a second call
 * throws IllegalStateException.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class SelfAssessmentActivity_ViewBinding implements Unbinder {
  private SelfAssessmentActivity target;

  private View view7f090113;

  public SelfAssessmentActivity_ViewBinding(SelfAssessmentActivity target) {
    // Searches from the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  public SelfAssessmentActivity_ViewBinding(final SelfAssessmentActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field description if the id is missing or has another type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view7f090113 = view;
    // The DebouncingOnClickListener sits in front of the activity's own isClickAllowed check in
    // setOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelfAssessmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_data = null;

    view7f090113.setOnClickListener(null);
    view7f090113 = null;
  }
}
