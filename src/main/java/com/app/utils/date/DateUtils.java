/*
 * Formats the current time with a given pattern and turns date text into the number formed by its
 * digits.
 */
package com.app.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前日期的格式化与解析
 */
public class DateUtils {

    /** 按天比较用的日期格式 (每日弹窗记下的日期与当天比较, 两个名字同一格式) */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DEFAULT_PATTERN = DATE_FORMAT;

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 日期文字的数字部分, 如 "2024/05/01" 为 20240501; 无法解析为 0
     */
    public static long parseDate(String date) {
        try {
            // All non-digits are removed; text with no digits, or digits past the long range,
            // throws NumberFormatException and gives 0, e.g. "ab12c3" gives 123.
            return Long.parseLong(date.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
