package com.peltanix.zhiliao.utils;

import android.content.Context;
import android.view.WindowManager;

import com.peltanix.zhiliao.MyApp;

public class UIUtils {

    /**
     * The window manager of the application, used to read the screen size.
     */
    public static WindowManager getWindowManager() {
        return (WindowManager) MyApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
    }
}
