/*
 * Binds a ReservationServiceActivity to its layout. Four views are looked up by id into the
 * activity's fields. The city switch and the back button are both routed through debouncing
 * listeners to its setOnClick, which tells them apart by view id. unbind clears the fields and
 * detaches both listeners, and it throws when called again because the target is already null.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class ReservationServiceActivity_ViewBinding implements Unbinder {
  private ReservationServiceActivity target;
  private View llSwitchView;
  private View ivBackView;

  /**
   * Takes the window's decor view as the lookup root, so the activity's layout must already be
   * set.
   */
  public ReservationServiceActivity_ViewBinding(ReservationServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReservationServiceActivity_ViewBinding(ReservationServiceActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    View view;
    // Neither click view has a field in the activity, so this binding keeps its own references for
    // unbind to detach.
    view = Utils.findRequiredView(source, R.id.ll_switch, "method 'setOnClick'");
    llSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReservationServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_data = null;
    target.tv_address = null;
    target.ll_no_data = null;

    llSwitchView.setOnClickListener(null);
    llSwitchView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
