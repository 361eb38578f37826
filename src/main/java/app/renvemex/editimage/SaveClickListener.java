/*
 * Click handler whose only action is to reset the user panel through
 * EditImageActivity.callResetUserPanel.
 */
package app.renvemex.editimage;

import android.view.View;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

public class SaveClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public SaveClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditImageActivity.callResetUserPanel(activity);
    }
}
