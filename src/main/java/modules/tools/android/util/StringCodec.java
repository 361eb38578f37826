package modules.tools.android.util;

/**
 * Reads text stored with its non-ASCII characters written as "\\uXXXX" escapes.
 */
public class StringCodec {

    public static StringBuffer decode(String text) {
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: kept as written
                }
            }
            out.append(c);
            i++;
        }
        return out;
    }
}
