// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from the app's callers: a date/time picker: one wheel per field the type shows (year, month, day, hour, minute, second),
// kept inside the range; calls back with the chosen date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar current;

    public TimePickerView(PickerOptions options) {
        super(options);
        current = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        clamp(current);
        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        // Only the year wheel follows startDate and endDate; the library also narrows the month,
        // day and time wheels at the range's ends, while here an out-of-range choice is only
        // clamped on confirm.
        int[][] ranges = {{startYear, endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (i >= options.type.length || !options.type[i]) continue;
            int value = current.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            pickers[i] = addWheel(ranges[i][0], ranges[i][1], value, null, false);
            final int field = i;
            pickers[i].setOnValueChangedListener((p, oldVal, newVal) -> onWheel(field, newVal));
        }
        updateDays();
    }

    private void onWheel(int i, int value) {
        if (i == 2) {
            current.set(Calendar.DAY_OF_MONTH, value);
        } else {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[i], i == 1 ? value - 1 : value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        updateDays();
    }

    private void updateDays() {
        if (pickers[2] == null) return;
        pickers[2].setMaxValue(current.getActualMaximum(Calendar.DAY_OF_MONTH));
        pickers[2].setValue(current.get(Calendar.DAY_OF_MONTH));
    }

    private void clamp(Calendar c) {
        if (mPickerOptions.startDate != null && c.before(mPickerOptions.startDate)) c.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        if (mPickerOptions.endDate != null && c.after(mPickerOptions.endDate)) c.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
    }

    @Override
    protected void returnData(View v) {
        Calendar chosen = (Calendar) current.clone();
        for (int i = 0; i < 6; i++) if (!(i < mPickerOptions.type.length && mPickerOptions.type[i])) chosen.set(FIELDS[i], i == 2 ? 1 : 0);
        if (!mPickerOptions.type[0]) chosen.set(Calendar.YEAR, current.get(Calendar.YEAR));
        if (!mPickerOptions.type[1]) chosen.set(Calendar.MONTH, current.get(Calendar.MONTH));
        clamp(chosen);
        if (mPickerOptions.timeSelectListener != null) mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), v);
    }
}
