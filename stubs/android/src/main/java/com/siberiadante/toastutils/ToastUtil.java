/*
 * Stand-in for the ToastUtils library (com.siberiadante.toastutils): shows a real short
 * android.widget.Toast with the context given to ToastApp.initToastUtils, posting to the main
 * looper when called from another thread. Without that context it only logs. Not the library's code.
 */
package com.siberiadante.toastutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {
    private ToastUtil() {
    }

    public static void showTextShort(final String text) {
        final Context context = ToastApp.getContext();
        if (context == null) {
            Log.w("ToastUtil", "ToastApp.initToastUtils was not called; not shown: " + text);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
