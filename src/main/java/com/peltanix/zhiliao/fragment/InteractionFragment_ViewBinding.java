/*
 * Binds the list rv_data and the comment box et_comment from the inflated layout into
 * InteractionFragment, and each lookup fails if its view is missing or of the wrong type. unbind
 * nulls both fields and drops the target, so it may run only once; a second call throws
 * IllegalStateException.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class InteractionFragment_ViewBinding implements Unbinder {
  private InteractionFragment target;

  public InteractionFragment_ViewBinding(InteractionFragment target, View source) {
    this.target = target;

    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
  }

  @Override
  public void unbind() {
    InteractionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
    target.et_comment = null;
  }
}
