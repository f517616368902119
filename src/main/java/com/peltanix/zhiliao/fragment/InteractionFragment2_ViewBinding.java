/*
 * Binds the RecyclerView with id rv_data from the inflated layout into InteractionFragment2,
 * failing if it is missing or of another type, and clears that field on unbind.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class InteractionFragment2_ViewBinding implements Unbinder {
  private InteractionFragment2 target;

  public InteractionFragment2_ViewBinding(InteractionFragment2 target, View source) {
    this.target = target;

    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InteractionFragment2 target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
  }
}
