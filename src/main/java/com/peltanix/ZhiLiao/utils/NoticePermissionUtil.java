package com.peltanix.ZhiLiao.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets the app post notifications (needed for the live start reminder).
 */
public class NoticePermissionUtil {

    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return manager != null && manager.areNotificationsEnabled();
        }
        // Before Android 7.0 the setting is read from the app-ops, which the compat class does.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
