/*
 * Both methods change the dialog's window attributes in place and then write them back;
 * setupWindow is the common case of setWindowParams.
 */
package common.ui.dialog.util;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sizes a dialog's window from the screen it shows on.
 */
public class DialogUtils {

    /** Width 80% of the screen, height as the content needs. */
    public static void setupWindow(Dialog dialog) {
        setWindowParams(dialog, 0.8f, 0f, 0);
    }

    /**
     * Width and height as parts of the screen (0 or less keeps the content's size), and the
     * window's gravity (0 keeps the default).
     */
    public static void setWindowParams(Dialog dialog, float widthRatio, float heightRatio, int gravity) {
        Window window = dialog.getWindow();
        // A dialog without a window is left as it is.
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080 px wide screen with ratio 0.8 gives 864 px, with the fraction cut
        // off by the cast. A ratio of 0 or less gives WRAP_CONTENT.
        params.width = widthRatio > 0 ? (int) (metrics.widthPixels * widthRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = heightRatio > 0 ? (int) (metrics.heightPixels * heightRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
        // Gravity 0 means no change, so the gravity cannot be reset to 0 through this method.
        if (gravity != 0) {
            params.gravity = gravity;
        }
        // The edited params take effect only once written back to the window.
        window.setAttributes(params);
    }
}
