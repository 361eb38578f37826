/*
 * Keeps at most one non-cancelable ProgressDialog app-wide through a static singleton; show
 * replaces any dialog still open, and dismiss closes it and forgets it.
 */
package d.p.b.outline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one wait dialog of the app: shown while a request or a long task runs, closed when it ends.
 */
public class LoadingDialogManager {

    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();
    private ProgressDialog dialog;

    public static LoadingDialogManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String message) {
        // A finishing activity can no longer host a new window, so nothing is shown and any
        // earlier dialog stays as it was.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window's activity is already gone
            }
        }
        // Cleared even when dismissing failed, so the next show starts fresh.
        dialog = null;
    }
}
