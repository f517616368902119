/*
 * Callback contract that passes the clicked View to whoever implements onItemClickListener.
 */
package com.peltanix.zhiliao.adapter;

import android.view.View;

public interface OnRecyclerViewClickListener {
    void onItemClickListener(View v);
}
