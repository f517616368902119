/*
 * Sets up Umeng U-Push: preInit registers the app key and channel early, and init later fully
 * initializes the SDK for a phone and registers the device for push.
 */
package com.peltanix.zhiliao.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

public class PushHelper {
    /**
     * 预初始化U-Push
     */
    public static void preInit(Context context) {
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "Umeng");
    }

    /**
     * 初始化U-Push
     */
    public static void init(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "channel", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Registration is asynchronous; the callback only logs the device token or the failure
        // code and description, and stores nothing.
        mPushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.d("ret", "注册成功 deviceToken:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("ret", "注册失败 code:" + s + ", desc:" + s1);
            }
        });
    }
}
