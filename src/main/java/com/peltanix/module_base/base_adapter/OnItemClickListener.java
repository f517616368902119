package com.peltanix.module_base.base_adapter;

/**
 * Click on an item, reported by its position in the adapter's list.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
