/*
 * Binds the list rv_data and the SmartRefreshLayout refreshLayout from the inflated layout into
 * MessageCommentFragment, and each lookup fails if its view is missing or of another type.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.peltanix.zhiliao.R;

public class MessageCommentFragment_ViewBinding implements Unbinder {
  private MessageCommentFragment target;

  public MessageCommentFragment_ViewBinding(MessageCommentFragment target, View source) {
    this.target = target;

    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageCommentFragment target = this.target;
    // Clearing the target first makes any second unbind throw, and the two view fields are then
    // released from the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
    target.refreshLayout = null;
  }
}
