package com.peltanix.zhiliao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and time helpers. Dates from the server and sent to it are "yyyy-MM-dd HH:mm:ss" or
 * "yyyy-MM-dd", in the device's time zone. Durations are in seconds.
 */
public class TimeUtil {

    /**
     * Patterns tried in order when reading a date string; parsing is lenient about leading zeros,
     * so "2021-6-9" reads as 2021-06-09.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static Date parse(String time) {
        if (StringUtil.isEmpty(time)) return null;
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern).parse(time.trim());
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        return null;
    }

    /**
     * @return today as yyyy-MM-dd, e.g. "2024-03-05"
     */
    public static String getTime2() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * @return today as yyyy-MM-dd 星期X (the weekday in the default locale), the same form as the
     * booking dialog's other days
     */
    public static String getTime3() {
        return new SimpleDateFormat("yyyy-MM-dd EEEE").format(new Date());
    }

    /**
     * @return the first day of the current month as yyyy-MM-dd
     */
    public static String getTimeOfMonthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * @return the last day of the current month as yyyy-MM-dd
     */
    public static String getTheEndTimeOfEachMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Compares two dates given as yyyy-MM-dd (month and day may have one digit).
     *
     * @return 1 when the second is before the first, 2 when they are the same day, 3 when the
     * second is after the first, 0 when either cannot be read
     */
    public static int timeCompare(String startTime, String endTime) {
        Date start = parse(startTime);
        Date end = parse(endTime);
        if (start == null || end == null) return 0;
        if (end.before(start)) {
            return 1;
        } else if (end.after(start)) {
            return 3;
        }
        return 2;
    }

    /**
     * @return the time given as yyyy-MM-dd HH:mm:ss in seconds since 1970, or 0 when it cannot be
     * read
     */
    public static long getStringTimestamp(String time) {
        Date date = parse(time);
        if (date == null) return 0;
        return date.getTime() / 1000;
    }

    /**
     * @return the time given as yyyy-MM-dd HH:mm:ss in milliseconds since 1970, or 0 when it cannot
     * be read
     */
    public static long dataOne(String time) {
        Date date = parse(time);
        if (date == null) return 0;
        return date.getTime();
    }

    /**
     * Start time for the home page's live card, from milliseconds: "今天 19:30", "明天 19:30", or
     * "03月05日 19:30" for any other day.
     */
    public static String toHomeTime(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String hm = new SimpleDateFormat("HH:mm").format(new Date(time));
        if (isSameDay(day, today)) {
            return "今天 " + hm;
        } else if (isSameDay(day, tomorrow)) {
            return "明天 " + hm;
        }
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(time));
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A duration in seconds as HH:mm:ss, e.g. 5430 gives "01:30:30".
     */
    public static String longtoHM(long seconds) {
        if (seconds < 0) seconds = 0;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        return pad(hours) + ":" + pad(minutes) + ":" + pad(secs);
    }

    /**
     * A video length in seconds as mm:ss, e.g. 125 gives "02:05"; an hour or more shows all its
     * minutes, e.g. 3725 gives "62:05".
     */
    public static String timeConversion2(long seconds) {
        if (seconds < 0) seconds = 0;
        return pad(seconds / 60) + ":" + pad(seconds % 60);
    }

    private static String pad(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Time part of uploaded file names, down to the millisecond: yyyyMMddHHmmssSSS. PushNameUtils
     * adds a random number to it.
     */
    public static String getPushName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}
