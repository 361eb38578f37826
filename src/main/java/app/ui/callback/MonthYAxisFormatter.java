/*
 * Labels the y axis with the value truncated by the int cast, so 7.6 shows as "7" and -0.9 shows
 * as "0".
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.MonthFragment;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * @描述:纵坐标
 */
public class MonthYAxisFormatter extends ValueFormatter {
    public final MonthFragment fragment;
    public MonthYAxisFormatter(MonthFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
