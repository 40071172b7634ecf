package com.brataren.wavespotandroid.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formats the lists and the profile show.
 */
public class DateUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Time since createTime: "刚刚" under a minute, then "x分钟前", "x小时前", "x天前" up to 30
     * days, then the date ("MM-dd" this year, "yyyy-MM-dd" before). unit 1 means createTime is in
     * milliseconds, any other value that it is in seconds.
     */
    public static String formatRelativeTime(long createTime, int unit) {
        long millis = unit == 1 ? createTime : createTime * 1000;
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        String pattern = then.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A date as "yyyy年MM月dd日".
     */
    public static String formatChineseDate(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
    }

    /**
     * The stored birthday (milliseconds as text) as "yyyy年MM月dd日"; text that is no number is
     * returned unchanged.
     */
    public static String formatChineseDate(String millis) {
        try {
            return formatChineseDate(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * Whole seconds of a player position in milliseconds, e.g. 45900 gives 45.
     */
    public static int millisToSeconds(long millis) {
        return (int) (millis / 1000);
    }

    public static Calendar todayCalendar() {
        return Calendar.getInstance();
    }
}
