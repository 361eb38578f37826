/*
 * Two string helpers for picture URLs; both return null for a null URL.
 */
package common.util;

import android.net.Uri;

/**
 * Helpers for the picture URLs the server sends.
 */
public class UrlUtils {

    /** Escapes the characters a URL may not hold (spaces, non-ASCII), keeping its separators. */
    public static String encode(String url) {
        // Characters in the allowed set stay as they are, so an existing "%20" keeps its percent
        // sign and is not escaped twice. For example, "a b.jpg" becomes "a%20b.jpg".
        return url == null ? null : Uri.encode(url, ":/?&=%#");
    }

    /** The URL without what follows the separator, e.g. without its "?query". */
    public static String replace(String url, String separator) {
        if (url == null) {
            return null;
        }
        // Cuts at the first occurrence: "x.jpg?w=1&h=2" with "?" gives "x.jpg". Without the
        // separator the URL comes back whole.
        int index = url.indexOf(separator);
        return index < 0 ? url : url.substring(0, index);
    }
}
