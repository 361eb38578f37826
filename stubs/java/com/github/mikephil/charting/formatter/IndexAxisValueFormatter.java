// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's callers: labels an axis position with the string at that index.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.List;

public class IndexAxisValueFormatter extends ValueFormatter {
    private final List<String> values;

    public IndexAxisValueFormatter(List<String> values) {
        this.values = values == null ? new ArrayList<String>() : values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        // 2.6 yields label 3; the library returns empty for fractions.
        return index < 0 || index >= values.size() ? "" : values.get(index);
    }
}
