/*
 * Binds the RecyclerView rv_data of a TreatmentPlanFragment, throwing if the layout lacks it, and
 * clears that field in unbind, which throws on a second call.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class TreatmentPlanFragment_ViewBinding implements Unbinder {
  private TreatmentPlanFragment target;

  public TreatmentPlanFragment_ViewBinding(TreatmentPlanFragment target, View source) {
    this.target = target;

    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TreatmentPlanFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
  }
}
