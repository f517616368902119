package com.peltanix.zhiliao.utils;

import android.os.Build;

/**
 * Device facts sent with feedback.
 */
public class SystemUtil {

    /**
     * @return the maker's brand, e.g. "HUAWEI"
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * @return the device model, e.g. "ELE-AL00"
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * @return the Android version, e.g. "10"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
