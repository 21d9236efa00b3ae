/*
 * Parses and formats dates with SimpleDateFormat in the default locale. Each call makes its own
 * formatter, so no formatter instance is shared between threads. Parsing is strict, and any
 * mismatch surfaces as ClientException.
 */
package com.yg.utils.java;

import com.yg.utils.ClientException;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Parses text with pattern; text that does not match (or null) throws ClientException.
     */
    public static Date parse(String text, String pattern) throws ClientException {
        if (text == null) {
            throw new ClientException("no date to parse", null);
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into the next year.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            // parse(text, position) stops once the pattern is satisfied and accepts trailing text.
            // Requiring the index to reach the end rejects "2020-01-01x" for "yyyy-MM-dd".
            if (date == null || position.getIndex() != text.length()) {
                // The error index is -1 when the pattern matched but text was left over, so the
                // stop index marks the offset instead.
                int offset = position.getErrorIndex() >= 0 ? position.getErrorIndex() : position.getIndex();
                throw new ParseException("Unparseable date: \"" + text + "\"", offset);
            }
            return date;
        } catch (ParseException e) {
            throw new ClientException("\"" + text + "\" does not match " + pattern, e);
        }
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
