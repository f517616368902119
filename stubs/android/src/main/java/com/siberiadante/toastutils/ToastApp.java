/* Stand-in for the ToastUtils library (com.siberiadante.toastutils): keeps the application context that ToastUtil shows toasts with. Not the library's code. */
package com.siberiadante.toastutils;

import android.app.Application;
import android.content.Context;

public class ToastApp {
    private static Context context;

    private ToastApp() {
    }

    public static void initToastUtils(Application application) {
        context = application.getApplicationContext() != null ? application.getApplicationContext() : application;
    }

    static Context getContext() {
        return context;
    }
}
