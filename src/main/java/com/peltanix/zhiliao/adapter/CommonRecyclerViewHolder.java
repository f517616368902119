package com.peltanix.zhiliao.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of CommonRecyclerViewAdapter. Views are looked up by id once and kept, so repeated
 * getView calls on a recycled row do not search the tree again.
 */
public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();

    public CommonRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * @return the view with the id in this row, typed as the caller's variable, or null when the
     * row has no such view
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (V) view;
    }

    /**
     * Sets the text of the TextView with the id; a row without that view is left as it is.
     */
    public void setText(int id, String text) {
        TextView textView = getView(id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
