package com.peltanix.zhiliao.utils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a dialog without bringing back the navigation bar. Call focusNotAle before show(), then
 * hideNavigationBar and clearFocusNotAle after it: a window that cannot take focus while it is
 * shown does not make the system reveal the bar, and focus is given back once the flags are set.
 */
public class NavigationBarUtil {

    /**
     * Makes the window not focusable.
     */
    public static void focusNotAle(Window window) {
        if (window == null) return;
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Hides the navigation bar of the window. Sticky immersive mode lets a swipe show it for a
     * moment, after which it hides again.
     */
    public static void hideNavigationBar(Window window) {
        if (window == null) return;
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Makes the window focusable again, so its inputs can take the keyboard.
     */
    public static void clearFocusNotAle(Window window) {
        if (window == null) return;
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
