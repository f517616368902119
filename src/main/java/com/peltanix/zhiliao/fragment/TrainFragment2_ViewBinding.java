/*
 * Connects a TrainFragment2 to its inflated layout: the constructor looks up each required view in
 * source by id, stores eleven of them in the fragment's fields, and sends clicks on five views to
 * the fragment's setOnClick. Those five views are also kept in this object's own fields, because
 * unbind needs them to detach the listeners after it has nulled the fragment's fields. unbind may
 * run only once per binding; a second call throws.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.CustomRecyclerView;
import com.peltanix.zhiliao.view.ParentRecyclerView;

public class TrainFragment2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private TrainFragment2 target;

  private View view2131232520;

  private View view2131231583;

  private View view2131231596;

  private View view2131231564;

  private View view2131231539;

  public TrainFragment2_ViewBinding(final TrainFragment2 target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class, so a layout missing any of these views fails at bind time rather than
    // later.
    target.rv_data1 = Utils.findRequiredViewAsType(source, R.id.rv_data1, "field 'rv_data1'", ParentRecyclerView.class);
    target.rv_data2 = Utils.findRequiredViewAsType(source, R.id.rv_data2, "field 'rv_data2'", CustomRecyclerView.class);
    target.rv_list_data = Utils.findRequiredViewAsType(source, R.id.rv_list_data, "field 'rv_list_data'", ParentRecyclerView.class);
    // tv_text_no is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_text_no, "field 'tv_text_no' and method 'setOnClick'");
    target.tv_text_no = Utils.castView(view, R.id.tv_text_no, "field 'tv_text_no'", TextView.class);
    view2131232520 = view;
    // All five listeners forward the clicked view to the same setOnClick, which must tell them
    // apart by the view it receives; the debouncing base drops a click that arrives in the same
    // frame as an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.rl_text_no = Utils.findRequiredViewAsType(source, R.id.rl_text_no, "field 'rl_text_no'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_quanbu = Utils.findRequiredViewAsType(source, R.id.tv_quanbu, "field 'tv_quanbu'", TextView.class);
    // ll_treatment, ll_my_curriculum, tv_switch and tv_more only receive clicks and have no field
    // in the fragment.
    view = Utils.findRequiredView(source, R.id.ll_treatment, "method 'setOnClick'");
    view2131231583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_curriculum, "method 'setOnClick'");
    view2131231596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch, "method 'setOnClick'");
    view2131231564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'setOnClick'");
    view2131231539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrainFragment2 target = this.target;
    // Guards against a second unbind; target is cleared before any view work so this check trips
    // on repeat calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data1 = null;
    target.rv_data2 = null;
    target.rv_list_data = null;
    target.tv_text_no = null;
    target.tv_name = null;
    target.tv_number = null;
    target.iv_head = null;
    target.rl_text_no = null;
    target.refreshLayout = null;
    target.iv_sex = null;
    target.tv_quanbu = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // fragment reachable after unbinding.
    view2131232520.setOnClickListener(null);
    view2131232520 = null;
    view2131231583.setOnClickListener(null);
    view2131231583 = null;
    view2131231596.setOnClickListener(null);
    view2131231596 = null;
    view2131231564.setOnClickListener(null);
    view2131231564 = null;
    view2131231539.setOnClickListener(null);
    view2131231539 = null;
  }
}
