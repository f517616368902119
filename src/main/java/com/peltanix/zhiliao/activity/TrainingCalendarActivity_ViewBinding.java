/*
 * Connects TrainingCalendarActivity to its layout. rv_data, calendarView and training_calendar_rq
 * are looked up in source and assigned to the activity. tv_BackDay and iv_back get debounced
 * listeners that pass the clicked view to setOnClick, which tells them apart by id. unbind
 * reverses this once; a second call throws IllegalStateException.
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

public class TrainingCalendarActivity_ViewBinding implements Unbinder {
  private TrainingCalendarActivity target;

  private View view7f0902f2;

  private View view7f090113;

  public TrainingCalendarActivity_ViewBinding(TrainingCalendarActivity target) {
    // Uses the decor view as the root, so this form works only after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public TrainingCalendarActivity_ViewBinding(final TrainingCalendarActivity target, View source) {
    this.target = target;

    View view;
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.training_calendar_rq = Utils.findRequiredViewAsType(source, R.id.training_calendar_rq, "field 'training_calendar_rq'", TextView.class);
    // The listener view is kept in a field only so that unbind can detach it. No activity field
    // points to it.
    view = Utils.findRequiredView(source, R.id.tv_BackDay, "method 'setOnClick'");
    view7f0902f2 = view;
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
    TrainingCalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
    target.calendarView = null;
    target.training_calendar_rq = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released activity.
    view7f0902f2.setOnClickListener(null);
    view7f0902f2 = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
  }
}
