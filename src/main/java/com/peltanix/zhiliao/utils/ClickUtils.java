/*
 * Throttles clicks across the app: one shared timestamp means any click within 500 ms of the last
 * allowed one is refused.
 */
package com.peltanix.zhiliao.utils;

public class ClickUtils {

    private static long lastClickTime;

    /**
     * 防止重复点击500毫秒延迟
     */
    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
