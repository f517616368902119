/*
 * Connects the fields and click handler of `TreatmentScheduleActivity` to views in its layout, and
 * undoes that wiring on unbind. The constructor finds each view by id and assigns it to the
 * matching activity field. The two leave buttons get listeners that forward to `setOnClick`.
 * `unbind` nulls those fields, detaches both listeners and may run once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.peltanix.zhiliao.R;

public class TreatmentScheduleActivity_ViewBinding implements Unbinder {
  private TreatmentScheduleActivity target;

  /**
   * Holds the `tv_leave` view so `unbind` can remove its listener. `view7f090356` does the same
   * for `tv_leave_go`.
   */
  private View view7f090355;

  private View view7f090356;

  public TreatmentScheduleActivity_ViewBinding(TreatmentScheduleActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public TreatmentScheduleActivity_ViewBinding(final TreatmentScheduleActivity target,
      View source) {
    this.target = target;

    View view;
    // The `findRequired` calls throw when the id is missing or the view has another type, naming
    // the field in the message.
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_leave, "field 'tv_leave' and method 'setOnClick'");
    target.tv_leave = Utils.castView(view, R.id.tv_leave, "field 'tv_leave'", TextView.class);
    view7f090355 = view;
    // `DebouncingOnClickListener` suppresses rapid repeat clicks. The `ClickUtils` check inside
    // `setOnClick` is a second gate on top of it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_leave_go, "field 'tv_leave_go' and method 'setOnClick'");
    target.tv_leave_go = Utils.castView(view, R.id.tv_leave_go, "field 'tv_leave_go'", TextView.class);
    view7f090356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.training_calendar_rq = Utils.findRequiredViewAsType(source, R.id.training_calendar_rq, "field 'training_calendar_rq'", TextView.class);
  }

  @Override
  public void unbind() {
    TreatmentScheduleActivity target = this.target;
    // A second `unbind` throws, because the first one nulls `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
    target.tv_leave = null;
    target.tv_leave_go = null;
    target.calendarView = null;
    target.training_calendar_rq = null;

    // Removing the listeners stops the views from calling `setOnClick` on an activity whose bound
    // fields are now null.
    view7f090355.setOnClickListener(null);
    view7f090355 = null;
    view7f090356.setOnClickListener(null);
    view7f090356 = null;
  }
}
