/*
 * Stand-in for the showloading library (com.goodluck028.showloading): showLoading() lays a
 * touch-blocking, dimmed overlay with a centred ProgressBar over the window content that holds the
 * view; dismiss() removes the overlay shown for that view (with(view) may be a new LoadingShow each
 * time). Both post to the main thread when called from another. Does nothing for a view without
 * a parent. Not the library's code.
 */
package com.goodluck028.showloading;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingShow {
    private final View target;

    private LoadingShow(View target) {
        this.target = target;
    }

    public static LoadingShow with(View view) {
        return new LoadingShow(view);
    }

    public void showLoading() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup host = host();
                if (host == null || find(host) != null) return;
                host.addView(new Overlay(target), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public void dismiss() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup host = host();
                Overlay overlay = host == null ? null : find(host);
                if (overlay != null) host.removeView(overlay);
            }
        });
    }

    private ViewGroup host() {
        View root = target.getRootView();
        View content = root.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) return (ViewGroup) content;
        return root instanceof ViewGroup && root != target ? (ViewGroup) root : null;
    }

    private Overlay find(ViewGroup host) {
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            if (child instanceof Overlay && ((Overlay) child).target == target) return (Overlay) child;
        }
        return null;
    }

    private static void onMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run();
        else new Handler(Looper.getMainLooper()).post(action);
    }

    private static final class Overlay extends FrameLayout {
        final View target;

        Overlay(View target) {
            super(target.getContext());
            this.target = target;
            setBackgroundColor(0x33000000);
            setClickable(true);
            addView(new ProgressBar(target.getContext()),
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
