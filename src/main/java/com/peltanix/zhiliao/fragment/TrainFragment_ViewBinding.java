/*
 * Connects a TrainFragment to its layout: two TextViews and two plain views go into the fragment's
 * fields, and clicks on ll_type1 and ll_type2 both go to setOnClick, which receives the clicked
 * view to tell them apart. unbind nulls those fields, detaches both listeners, and throws if
 * called again.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class TrainFragment_ViewBinding implements Unbinder {
  private TrainFragment target;

  private View view2131231579;

  private View view2131231580;

  public TrainFragment_ViewBinding(final TrainFragment target, View source) {
    this.target = target;

    View view;
    target.tv_type1 = Utils.findRequiredViewAsType(source, R.id.tv_type1, "field 'tv_type1'", TextView.class);
    target.tv_type2 = Utils.findRequiredViewAsType(source, R.id.tv_type2, "field 'tv_type2'", TextView.class);
    // view_type1 and view_type2 are taken as plain View, so no cast or type check happens for
    // them; a missing id still throws.
    target.view_type1 = Utils.findRequiredView(source, R.id.view_type1, "field 'view_type1'");
    target.view_type2 = Utils.findRequiredView(source, R.id.view_type2, "field 'view_type2'");
    view = Utils.findRequiredView(source, R.id.ll_type1, "method 'setOnClick'");
    view2131231579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type2, "method 'setOnClick'");
    view2131231580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_type1 = null;
    target.tv_type2 = null;
    target.view_type1 = null;
    target.view_type2 = null;

    // Listeners are removed through the views kept at bind time because the fragment has no field
    // for ll_type1 or ll_type2.
    view2131231579.setOnClickListener(null);
    view2131231579 = null;
    view2131231580.setOnClickListener(null);
    view2131231580 = null;
  }
}
