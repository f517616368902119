/*
 * Stand-in for the ezy BannerView (ezy.ui.view): a pager that shows one page at a time. Pages are
 * made by the ViewFactory, one per data item, and fill the view. A horizontal swipe (a fling, or a
 * drag over a quarter of the width) goes to the next or previous page; it stops at the first and
 * last page (no wrap-around). start() shows the first page and never auto-advances.
 * Not the library's code.
 */
package ezy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerView<Item> extends FrameLayout {
    public interface ViewFactory<Item> {
        View create(Item item, int position, ViewGroup container);
    }

    private ViewFactory<Item> factory;
    private final List<Item> data = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private int current;
    private final int touchSlop;
    private final GestureDetector detector;
    private float downX, downY;
    private boolean dragging, flung;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!dragging || Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                flung = true;
                show(velocityX < 0 ? current + 1 : current - 1);
                return true;
            }
        });
    }

    public void setViewFactory(ViewFactory<Item> factory) {
        this.factory = factory;
        rebuild();
    }

    public void setDataList(List<Item> list) {
        data.clear();
        if (list != null) data.addAll(list);
        rebuild();
    }

    /** Shows the first page. There is no auto-play. */
    public void start() {
        show(0);
    }

    private void rebuild() {
        removeAllViews();
        pages.clear();
        if (factory == null) return;
        for (int i = 0; i < data.size(); i++) {
            View page = factory.create(data.get(i), i, this);
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(current);
    }

    private void show(int index) {
        if (pages.isEmpty()) return;
        current = Math.max(0, Math.min(index, pages.size() - 1));
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = flung = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                float distance = ev.getX() - downX;
                if (dragging && !flung && Math.abs(distance) > getWidth() / 4f) {
                    show(distance < 0 ? current + 1 : current - 1);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
