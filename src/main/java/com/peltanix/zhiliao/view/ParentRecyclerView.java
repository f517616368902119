package com.peltanix.zhiliao.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for lists that sit inside something that scrolls: a ScrollView, or a row of
 * another list (image grids, replies, sub-lists). Nested scrolling is off, so the outer container
 * does the scrolling and flinging, and the list, given wrap_content, shows all its rows.
 */
public class ParentRecyclerView extends RecyclerView {

    public ParentRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
