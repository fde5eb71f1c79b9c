/*
 * Formats Dates with fixed China-locale patterns through one helper that turns null into an empty
 * string, and parses yyyy-MM-dd text back into a Date. Each call makes its own SimpleDateFormat,
 * so no formatter is shared between calls.
 */
package com.weltalor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与文字互转。空日期显示为空串；string2Date 读回 getYearMonthDayString 写出的文字。
 */
public class DateUtil {

    /**
     * 年月日，如 2020-05-08
     */
    public static String getYearMonthDayString(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * 年月日 时，如 2020-05-08 14时
     */
    public static String getYearMonthDayHourString(Date date) {
        return format(date, "yyyy-MM-dd HH时");
    }

    /**
     * 年月日 时分，如 2020-05-08 14:30
     */
    public static String getYearMonthDayHourMinuteString(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 把 yyyy-MM-dd 的文字转成日期，读不出时返回 null
     */
    public static Date string2Date(String str) {
        if (str == null) {
            return null;
        }
        try {
            // parse(String) reads from the start and ignores trailing text, so a time after the
            // date is dropped; parsing is lenient by default, so month 13 rolls into the next
            // year, while slash-separated text fails and gives null.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        // A null date becomes an empty string instead of throwing.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
