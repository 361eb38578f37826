/*
 * Rejects any edit to a size field that would leave text other than digits with at most one
 * decimal point, by testing the whole text the edit would produce.
 */
package app.outline;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a size field take only a number: digits and one decimal point.
 */
public class NumberInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit: the part before dstart, the inserted
        // source span, then the rest after dend; e.g. "1.5" with "." typed at the end gives
        // "1.5.".
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit and "" drops it; the pattern also allows an empty field
        // and forms such as "5." or ".5", so "1.5." is refused.
        return result.matches("\\d*(\\.\\d*)?") ? null : "";
    }
}
