package com.peltanix.module_base.base_util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. makeText shows the toast itself; callers do not call show().
 */
public class MyToast {

    public static void makeText(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
