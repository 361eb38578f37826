// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's callers: turns a value or an axis position into the text drawn for it.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    /** Used where no formatter was set: one decimal, none when the value is whole. */
    public static final ValueFormatter DEFAULT = new ValueFormatter() { };

    public String getFormattedValue(float value) {
        // The library returns String.valueOf: "5.0" there, "5" here.
        return new DecimalFormat("#.#").format(value);
    }
}
