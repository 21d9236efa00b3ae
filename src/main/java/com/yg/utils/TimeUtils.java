package com.yg.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text helpers. Times from the server come as "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    /** e.g. "05月20日 14:30" */
    public static final String FORMAT_MONTH_CN = "MM月dd日 HH:mm";

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    /** The current time in pattern. */
    public static String format(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    /**
     * Re-formats a server time ("yyyy-MM-dd HH:mm:ss") with pattern. Text that does not parse is
     * returned as it is.
     */
    public static String format(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.getDefault()).parse(time);
            return dateToString(date, pattern);
        } catch (ParseException e) {
            return time;
        }
    }

    public static String formatTime(long millis, String pattern) {
        return dateToString(new Date(millis), pattern);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Today as yyyy-MM-dd. */
    public static String formatYearMonthDay() {
        return format(DAY_FORMAT);
    }

    /** Day of month of millis, two digits ("01" to "31"). */
    public static String getDay(long millis) {
        return formatTime(millis, "dd");
    }

    /**
     * This week's lesson days as "from,to": Monday to Sunday of the current week, each
     * yyyy-MM-dd.
     */
    public static String getLessonDay() {
        Calendar calendar = Calendar.getInstance();
        // Sunday is the last day of the week here, not the first
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        String from = dateToString(calendar.getTime(), DAY_FORMAT);
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        String to = dateToString(calendar.getTime(), DAY_FORMAT);
        return from + "," + to;
    }

    /** Milliseconds of a server time in pattern, or 0 when it does not parse. */
    public static long serverTimeToClientLong(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
