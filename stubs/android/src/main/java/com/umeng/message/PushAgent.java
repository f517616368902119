/*
 * Stand-in for Umeng push (com.umeng.message): there is no push service in this build, so
 * register() always reports onFailure("-1", reason), synchronously on the caller's thread, and no
 * message ever arrives. The handlers and sound setting are kept; getNotificationClickHandler gives
 * the click handler, to which a tapped notification is handed. Not the vendor's code.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    private static PushAgent instance;

    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private int notificationPlaySound;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "no push service in this build: the device cannot be registered");
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The handler a tap on a push notification is handed to (null until the app sets one). */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }
}
