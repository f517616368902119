package com.peltanix.zhiliao.utils;

import java.util.Random;

public class PushNameUtils {
    public static String getName1() {
        String time = TimeUtil.getPushName();

        // The name is prefix, then TimeUtil's time string, then "_", then a number from 0 to 98,
        // then the extension. nextInt(99) never reaches 99, so % 100 and + 0 change nothing.
        String name = "user/ANDROID"
                + time + "_" +
                ((new Random().nextInt(99) % 100) + 0) + ".jpg";
        return name;
    }

    public static String getName2() {
        String time = TimeUtil.getPushName();

        // Same scheme as getName1 under the community prefix.
        String name = "community/ANDROID"
                + time +
                "_" +
                ((new Random().nextInt(99) % 100) + 0) + ".jpg";
        return name;
    }

    public static String getName3() {
        String time = TimeUtil.getPushName();

        // Same scheme as getName2, but for .mp4 video files.
        String name = "community/ANDROID"
                + time + "_" +
                ((new Random().nextInt(99) % 100) + 0) + ".mp4";
        return name;
    }
}
