/*
 * An image button whose long-press delay can be tuned: postDelayed swaps the delay of any runnable
 * whose class simple name is CheckForLongPress for longClickTime, 500 ms by default, and passes
 * every other runnable through unchanged.
 */
package com.solravo.phonefilm2.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.util.AttributeSet;

public class CustomLongButton extends AppCompatImageButton {
    private long longClickTime = 500L;

    public CustomLongButton(Context context) {
        super(context);
    }

    public CustomLongButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLongButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        // The runnable is matched by its simple class name alone, and a value set through
        // setLongClickTime applies from the next posted check.
        if (TextUtils.equals("CheckForLongPress", action.getClass().getSimpleName())) {
            delayMillis = longClickTime;
        }
        return super.postDelayed(action, delayMillis);
    }

    public void setLongClickTime(long longClickTime) {
        this.longClickTime = longClickTime;
    }
}
