/*
 * Wires an inflated layout into a TrainFragment1. The constructor looks up views by id and stores
 * eleven of them in the fragment's fields. It also attaches debounced click listeners to six
 * views, and every one of them forwards to the fragment's setOnClick. Each lookup uses
 * ButterKnife's required-view helpers, which throw if the id is absent from the layout or the view
 * has a different type. The clickable views are kept in this object's own fields, so unbind can
 * detach their listeners after it has cleared the fragment's fields.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.CustomRecyclerView;
import com.peltanix.zhiliao.view.ParentRecyclerView;

public class TrainFragment1_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind treats null as the sign that they were already
   * cleared.
   */
  private TrainFragment1 target;

  /**
   * Held so that unbind can remove the listeners. ll_no_data2 is also stored in the fragment, but
   * unbind clears that field first, so this copy is the one used.
   */
  private View llNoData2View;
  private View llCalendarView;
  private View llMyCurriculumView;
  private View tvSwitchView;
  private View tvAddCourseView;
  private View tvMoreView;

  public TrainFragment1_ViewBinding(final TrainFragment1 target, View source) {
    this.target = target;

    View view;
    target.rv_data1 = Utils.findRequiredViewAsType(source, R.id.rv_data1, "field 'rv_data1'", ParentRecyclerView.class);
    target.rv_data2 = Utils.findRequiredViewAsType(source, R.id.rv_data2, "field 'rv_data2'", CustomRecyclerView.class);
    target.rv_list_data = Utils.findRequiredViewAsType(source, R.id.rv_list_data, "field 'rv_list_data'", ParentRecyclerView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    // Looked up once as a plain View because it is both a field and a click target. castView then
    // checks its type, and the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ll_no_data2, "field 'll_no_data2' and method 'setOnClick'");
    target.ll_no_data2 = Utils.castView(view, R.id.ll_no_data2, "field 'll_no_data2'", LinearLayout.class);
    llNoData2View = view;
    // The debouncing listener drops a click that arrives before ButterKnife re-enables clicks on
    // the main thread. Otherwise it calls doClick, which hands the clicked view to setOnClick so
    // the fragment can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_quanbu = Utils.findRequiredViewAsType(source, R.id.tv_quanbu, "field 'tv_quanbu'", TextView.class);
    // Bound only for its click: no fragment field receives this view, so the only reference is
    // llCalendarView.
    view = Utils.findRequiredView(source, R.id.ll_calendar, "method 'setOnClick'");
    llCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_curriculum, "method 'setOnClick'");
    llMyCurriculumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch, "method 'setOnClick'");
    tvSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_AddCourse, "method 'setOnClick'");
    tvAddCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'setOnClick'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing anything, so a second
    // unbind throws instead of running again.
    TrainFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the views of this layout.
    target.rv_data1 = null;
    target.rv_data2 = null;
    target.rv_list_data = null;
    target.tv_name = null;
    target.tv_number = null;
    target.iv_head = null;
    target.refreshLayout = null;
    target.ll_no_data = null;
    target.ll_no_data2 = null;
    target.iv_sex = null;
    target.tv_quanbu = null;

    // Removing each listener also drops the anonymous listener's captured reference to the
    // fragment.
    llNoData2View.setOnClickListener(null);
    llNoData2View = null;
    llCalendarView.setOnClickListener(null);
    llCalendarView = null;
    llMyCurriculumView.setOnClickListener(null);
    llMyCurriculumView = null;
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
    tvAddCourseView.setOnClickListener(null);
    tvAddCourseView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
