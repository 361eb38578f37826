/*
 * Formats epoch milliseconds with SimpleDateFormat in the device's default locale and time zone,
 * and parses text back by trying the full timestamp pattern before the date-only one.
 */
package app.common.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times in milliseconds to text and back.
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String millisToString(long millis, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
        // cannot be shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String millisToString(long millis) {
        return millisToString(millis, DEFAULT_PATTERN);
    }

    /** Server times ("yyyy-MM-dd HH:mm:ss") and picked dates ("yyyy-MM-dd"); 0 when unreadable. */
    public static long stringToMillis(String text) {
        if (text == null) {
            return 0;
        }
        // The full pattern must come first: parse reads only a leading match, so "yyyy-MM-dd"
        // tried first would accept a full timestamp and drop its time. A date-only text fails the
        // first pattern and becomes local midnight through the second.
        for (String pattern : new String[]{DEFAULT_PATTERN, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim()).getTime();
            } catch (ParseException e) {
                // try the shorter pattern
            }
        }
        return 0;
    }

    /**
     * The caller must pass a non-null date.
     */
    public static long toMillis(Date date) {
        return date.getTime();
    }
}
