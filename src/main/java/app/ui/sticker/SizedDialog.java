/*
 * An AlertDialog that hides the host activity's status and navigation bars and sizes its window
 * from the default display. showCentered centers and shows it. setHeightRatio and setSizeRatio
 * center it and set the window height and width as fractions of the display, but do not show it.
 * onCreate clears focus flags so fields in the dialog can use the soft keyboard, and dismiss and
 * touch dispatch hide that keyboard.
 */
package app.ui.sticker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;

import java.util.Objects;

public class SizedDialog extends AlertDialog {

    /**
     * Supplies the bars to hide and the window manager whose display the sizing methods measure;
     * it must be non-null before those methods run.
     */
    private Activity activity;

    public SizedDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets views in the dialog take
            // focus and receive the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // The keyboard starts hidden, and the window resizes when the keyboard appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void showCentered() {
        BarUtils.setStatusBarVisibility(activity, false);
        BarUtils.setNavBarVisibility(activity, false);
        prepareLayout();
        Window window = getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.CENTER);
        show();
    }

    public void setHeightRatio(double heightRatio) {
        BarUtils.setStatusBarVisibility(activity, false);
        BarUtils.setNavBarVisibility(activity, false);
        prepareLayout();
        Window window = getWindow();
        // getHeight and getWidth give the display size in pixels, so a ratio of 0.5 on a display
        // 1920 px high yields a height of 960.
        Display d = activity.getWindowManager().getDefaultDisplay();
        Objects.requireNonNull(window).setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        int targetHeight = (int) (d.getHeight() * heightRatio);
        lp.height = targetHeight;
        // Width is fixed at 70 percent of the display width; setSizeRatio lets the caller choose
        // it.
        lp.width = (int) (d.getWidth() * 0.7);
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        View view = getCurrentFocus();
        // The keyboard is hidden only when the focused view is a TextView, which includes
        // EditText.
        if (view instanceof TextView) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        super.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Runs on every touch, so the keyboard is hidden before each event is dispatched.
                // Any exception is printed, and the event is still passed on.
                if (inputMethodManager.isActive()
                        && getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setSizeRatio(double heightRatio, double widthRatio) {
        BarUtils.setStatusBarVisibility(activity, false);
        BarUtils.setNavBarVisibility(activity, false);
        prepareLayout();
        Window window = getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay();
        Objects.requireNonNull(window).setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        int targetHeight = (int) (d.getHeight() * heightRatio);
        lp.height = targetHeight;
        lp.width = (int) (d.getWidth() * widthRatio);
        getWindow().setAttributes(lp);
    }

    /**
     * setupWindow runs after super.onCreate, when the window exists, so the flags apply before the
     * dialog is first drawn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    private void prepareLayout() {}
}
