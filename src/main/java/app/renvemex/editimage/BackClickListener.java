/*
 * Click handler that forwards to the activity's onBackPressed, so the button acts like the system
 * back key.
 */
package app.renvemex.editimage;

import android.view.View;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

public class BackClickListener implements View.OnClickListener {
    public final EditImageActivity activity;
    public BackClickListener(EditImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
