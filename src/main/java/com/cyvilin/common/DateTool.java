/*
 * Formats and parses dates with patterns chosen by index into FORMATS, and builds on that parsing
 * to test time-of-day windows and compute ages; except in getNowDate, failures become null or 0
 * instead of exceptions.
 */
package com.cyvilin.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类，int 类型的格式参数为 FORMATS 的下标
 */
public class DateTool {

    private static final String[] FORMATS = {
            "yyyy-MM-dd HH:mm:ss",  // 0
            "yyyy-MM-dd",           // 1
            "yyyy-MM",              // 2
            "MM-dd",                // 3
            "HH:mm:ss",             // 4
            "yyyy-MM-dd HH:mm",     // 5
            "HH:mm",                // 6
            "yyyy/MM/dd HH:mm:ss",  // 7
            "yyyy/MM/dd",           // 8
            "yyyy年MM月dd日",        // 9
            "yyyyMMddHHmmss",       // 10
            "yyyyMMdd"              // 11
    };

    private static SimpleDateFormat getFormat(int format) {
        // Out-of-range indexes, negative ones included, fall back silently to pattern 0,
        // yyyy-MM-dd HH:mm:ss.
        String pattern = format >= 0 && format < FORMATS.length ? FORMATS[format] : FORMATS[0];
        // Creates a new formatter per call, so threads never share a SimpleDateFormat instance.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String getFormatDateTime(long millis) {
        return getFormatDateTime(millis, 1);
    }

    public static String getFormatDateTime(long millis, int format) {
        return getFormat(format).format(new Date(millis));
    }

    /**
     * 解析为毫秒，解析失败返回0；格式5 同样接受带秒的时间
     */
    public static long getDateTime(String text, int format) {
        Date date = getDateFormat(text, format);
        // 0 doubles as the failure value, so callers cannot tell a failed parse from the epoch
        // instant.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 当前时间是否处于 [start, end) 时段内，start、end 为一天中的时间(HH:mm 或 HH:mm:ss)，
     * end 不大于 start 时表示跨过零点
     */
    public static boolean isEffectiveDate(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }
        long now = System.currentTimeMillis();
        String today = getFormatDateTime(now, 1);
        // Both bounds are pinned to today's date and parsed with pattern 5; parsing ignores
        // trailing text, so "08:30:45" reads as 08:30 and the seconds are dropped.
        long startTime = getDateTime(today + " " + start, 5);
        long endTime = getDateTime(today + " " + end, 5);
        if (startTime == 0 || endTime == 0) {
            return false;
        }
        // Normal window, e.g. start 09:00 and end 18:00: true from 09:00 up to, but not including,
        // 18:00.
        if (endTime > startTime) {
            return now >= startTime && now < endTime;
        }
        // Wrapping window, e.g. start 22:00 and end 06:00: true from 22:00 to midnight and from
        // midnight to 06:00; equal start and end make this true all day.
        return now >= startTime || now < endTime;
    }

    public static Date getNowDate() throws ParseException {
        SimpleDateFormat format = getFormat(0);
        // Round-tripping through pattern 0 truncates the current time to whole seconds.
        return format.parse(format.format(new Date()));
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries any overflow into month and year, and a negative count moves backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * 按生日计算周岁，生日为空时返回0
     */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts one while this year's birthday is still ahead, e.g. born in month 6 on day 15
        // with today month 6 day 14; a future birthday gives a negative age.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 解析 yyyy-MM-dd 格式的日期，失败返回null
     */
    public static Date parseDate(String text) {
        return getDateFormat(text, 1);
    }

    public static String getStringDateFormat(Date date, int format) {
        return getFormat(format).format(date);
    }

    public static Date getDateFormat(String text, int format) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // The formatter is lenient by default and stops at the end of the pattern, so trailing
            // characters are ignored; only unparsable text returns null.
            return getFormat(format).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
