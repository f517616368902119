package com.peltanix.zhiliao.utils;

public class PushNameUtils {
    /** Names made so far: images uploaded together are named within the same millisecond. */
    private static int count;

    public static String getName1() {
        String time = TimeUtil.getPushName();

        // The name is prefix, then TimeUtil's time string, then "_", then the count of names made
        // (mod 100, so up to 100 names in one millisecond differ), then the extension.
        String name = "user/ANDROID"
                + time + "_" +
                (count++ % 100) + ".jpg";
        return name;
    }

    public static String getName2() {
        String time = TimeUtil.getPushName();

        // Same scheme as getName1 under the community prefix.
        String name = "community/ANDROID"
                + time +
                "_" +
                (count++ % 100) + ".jpg";
        return name;
    }

    public static String getName3() {
        String time = TimeUtil.getPushName();

        // Same scheme as getName2, but for .mp4 video files.
        String name = "community/ANDROID"
                + time + "_" +
                (count++ % 100) + ".mp4";
        return name;
    }
}
