/*
 * Hands the caller's list to ArrayAdapter, which binds each string into the layout's text view.
 * ArrayAdapter keeps this very list, so later edits to it show after notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter over a list of strings; each row and each drop-down row is the given text layout.
 */
public class StringSpinnerAdapter extends ArrayAdapter<String> {

    public StringSpinnerAdapter(Context context, ArrayList<String> items, int layoutId) {
        super(context, layoutId, items);
        // The open drop-down reuses the same layout as the closed spinner.
        setDropDownViewResource(layoutId);
    }
}
