/*
 * Cuts a string at the first occurrence of a separator, returning null for null text.
 */
package app.common.core.util;

/**
 * Text helpers for file names taken from URLs.
 */
public class PathUtils {

    /** The part before the first separator, e.g. a file name without its "?query". */
    public static String substringBefore(String text, String separator) {
        if (text == null) {
            return null;
        }
        int index = text.indexOf(separator);
        // With no separator present, the whole text comes back; for example "a.mp4" with "?" stays
        // "a.mp4".
        return index < 0 ? text : text.substring(0, index);
    }
}
