/*
 * Connects SelfAssessmentRecordActivity to its layout. The constructor looks up each required view
 * in the source and stores it in the matching field, then attaches click listeners for the back
 * and header views, and both forward to setOnClick. unbind reverses all of this and can succeed
 * only once per binding.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class SelfAssessmentRecordActivity_ViewBinding implements Unbinder {
  private SelfAssessmentRecordActivity target;

  /**
   * Both click views are kept so that unbind can detach their listeners.
   */
  private View view271e;

  private View view272c;

  public SelfAssessmentRecordActivity_ViewBinding(SelfAssessmentRecordActivity target) {
    // Uses the activity window's decor view as the root of every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SelfAssessmentRecordActivity_ViewBinding(final SelfAssessmentRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is missing from the layout or has
    // the wrong type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_type = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rv_type'", RecyclerView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view271e = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before calling
    // setOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'setOnClick'");
    view272c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelfAssessmentRecordActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_type = null;
    target.rv_data = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_number = null;
    target.ll_no_data = null;

    view271e.setOnClickListener(null);
    view271e = null;
    view272c.setOnClickListener(null);
    view272c = null;
  }
}
