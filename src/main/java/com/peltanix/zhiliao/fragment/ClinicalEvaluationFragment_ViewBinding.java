/*
 * Wires ClinicalEvaluationFragment's rv_data to the view with id rv_data in the given root,
 * failing if that view is missing or of another type; unbind sets the field back to null.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class ClinicalEvaluationFragment_ViewBinding implements Unbinder {
  private ClinicalEvaluationFragment target;

  public ClinicalEvaluationFragment_ViewBinding(ClinicalEvaluationFragment target, View source) {
    this.target = target;

    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClinicalEvaluationFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
  }
}
