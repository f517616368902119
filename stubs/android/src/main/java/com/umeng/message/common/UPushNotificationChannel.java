/* Stand-in for Umeng push (com.umeng.message.common): the default notification channel, created with the system on first use (API 26+). Not the vendor's code. */
package com.umeng.message.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class UPushNotificationChannel {
    private static final String DEFAULT_ID = "upush_default";

    private UPushNotificationChannel() {
    }

    public static NotificationChannel getDefaultMode(Context context) {
        NotificationChannel channel = new NotificationChannel(DEFAULT_ID, "Push messages", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.createNotificationChannel(channel);
        return channel;
    }
}
