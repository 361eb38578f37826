// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from the app's callers: a one-column options picker: shows the items (with the first label), calls back with the chosen index.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        wheels.removeAllViews();
        wheel = null;
        if (items == null || items.isEmpty()) return;
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i)) + mPickerOptions.label1;
        wheel = addWheel(0, labels.length - 1, mPickerOptions.option1, labels, mPickerOptions.cyclic1);
    }

    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
        if (wheel != null) wheel.setValue(option1);
    }

    @Override
    protected void returnData(View v) {
        if (wheel != null && mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        }
        // isRestoreItem here turns the wheel back to option1 after confirm; the library uses it to
        // reset lower wheels when an upper wheel turns.
        if (wheel != null && mPickerOptions.isRestoreItem) wheel.setValue(mPickerOptions.option1);
    }
}
