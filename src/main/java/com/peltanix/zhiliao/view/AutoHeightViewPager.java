package com.peltanix.zhiliao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager, placed in a ScrollView, whose height follows the page being shown. Pages register
 * their root view with setObjectForPosition; the screen calls resetHeight when the page changes.
 * A page that has not registered is measured from the pager's children, taking the tallest one.
 * A fixed height from the layout is kept as it is.
 */
public class AutoHeightViewPager extends ViewPager {
    private Map<Integer, View> mPageViews = new HashMap<>();
    private int mCurrent = 0;

    public AutoHeightViewPager(@NonNull Context context) {
        super(context);
    }

    public AutoHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers the root view of the page at position. A page registers again when its view is
     * created again, which replaces the old view.
     */
    public void setObjectForPosition(View view, int position) {
        mPageViews.put(position, view);
        if (position == mCurrent) {
            requestLayout();
        }
    }

    /**
     * Makes the pager take the height of the page at position.
     */
    public void resetHeight(int position) {
        mCurrent = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets ViewPager create its pages, which it does while measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int height = 0;
            View page = mPageViews.get(mCurrent);
            if (page != null && page.getParent() == this) {
                page.measure(childWidthSpec, childHeightSpec);
                height = page.getMeasuredHeight();
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == GONE) continue;
                    child.measure(childWidthSpec, childHeightSpec);
                    height = Math.max(height, child.getMeasuredHeight());
                }
            }
            if (height > 0) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }
}
