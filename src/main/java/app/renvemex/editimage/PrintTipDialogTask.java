/*
 * Shows a print tip dialog whose only button, cancel, just dismisses it. The title and message
 * come from com.second.st_phonefilm.R, and the button label comes from com.example.login.R. It
 * builds and shows a dialog, so it must run on the UI thread.
 */
package app.renvemex.editimage;

import com.example.login.R;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

import app.common.core.widget.dialog.CommonDialog;

public class PrintTipDialogTask implements Runnable {
    public final EditImageActivity activity;
    public PrintTipDialogTask(EditImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        new CommonDialog.CommonDialogBuilder(activity)
                .setTitle(activity.getString(com.second.st_phonefilm.R.string.msg_tit_print_tip))
                .setMessage(activity.getString(com.second.st_phonefilm.R.string.u_webserver_permission))
                .setNegativeButton(activity.getString(R.string.home_prepaid_cacenl),
                        (dialogInterface, i) -> dialogInterface.dismiss())
                .create().show();
    }
}
