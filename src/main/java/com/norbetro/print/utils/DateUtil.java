package com.norbetro.print.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间操作类
 */

public class DateUtil {

    /**
     * 格式化指定的时间
     *
     * @param dateStr 时间戳
     * @return 格式化后的时间
     */
    public static String getTimeToNow(long dateStr) {
        // Times from today show as HH:mm. Other times show the full date.
        return getTimeToNow(dateStr, "HH:mm", "yyyy年MM月dd日");
    }

    /**
     * 格式化指定的时间，当天的时间使用 pattern0，否则使用 pattern1
     *
     * @param dateStr 时间戳
     * @param pattern0 当天时间的格式
     * @param pattern1 其他时间的格式
     * @return 格式化后的时间
     */
    @SuppressWarnings("deprecation")
    public static String getTimeToNow(long dateStr, String pattern0, String pattern1) {
        // getDay() gives the weekday, 0 to 6. The 24-hour bound stops a time from a week ago,
        // which has the same weekday, from counting as today. Future times pass the first test.
        if (System.currentTimeMillis() - dateStr < 60 * 60 * 1000 * 24 && new Date(dateStr).getDay() == new Date(System.currentTimeMillis()).getDay())
            return getDate(dateStr, pattern0);
        else

            return getDate(dateStr, pattern1);
    }

    /**
     * 时间戳格式化时间
     *
     * @param time 时间戳
     * @param format 格式
     * @return 格式化后的时间
     */
    public static String getDate(long time, String format) {
        // Formats in the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = new Date(time);
        return formatter.format(date);
    }
}
