/*
 * Turns a chart x value into a label from the DayFragment's stored stats list, using the last two
 * characters of that entry's date string.
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.DayFragment;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * @描述:横坐标
 */
public class DayXAxisFormatter extends ValueFormatter {

    public final DayFragment fragment;
    public DayXAxisFormatter(DayFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        // The cast truncates toward zero, so 3.8 picks entry 3. An index at or past the list size,
        // or -1, gives an empty label.
        int index = (int) value;
        if (DayFragment.getStatsList(fragment).size() <= index) {
            return "";
        }

        if (index != -1) {
            String date = DayFragment.getStatsList(fragment).get((int) value).getDate();
            return date.substring(date.length() - 2, date.length());
        } else {
            return "";
        }
    }
}
