/*
 * Maps a chart x value to a label taken from the MonthFragment's stored stats list, using the last
 * two characters of that entry's date string.
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.MonthFragment;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * @描述:横坐标
 */
public class MonthXAxisFormatter extends ValueFormatter {

    public final MonthFragment fragment;
    public MonthXAxisFormatter(MonthFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        // The int cast truncates, so 5.9 picks entry 5. An index at or past the list size, or -1,
        // yields an empty label.
        int index = (int) value;
        if (MonthFragment.getStatsList(fragment).size() <= index) {
            return "";
        }

        if (index != -1) {
            String date = MonthFragment.getStatsList(fragment).get((int) value).getDate();
            return date.substring(date.length() - 2, date.length());
        } else {
            return "";
        }
    }
}
