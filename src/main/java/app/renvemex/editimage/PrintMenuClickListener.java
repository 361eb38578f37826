/*
 * Click handler that opens the shared print menu for this activity through the PrintMenuManager
 * singleton.
 */
package app.renvemex.editimage;

import android.view.View;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

import app.renvemex.editimage.menu.PrintMenuManager;

public class PrintMenuClickListener implements View.OnClickListener {
    public final EditImageActivity activity;
    public PrintMenuClickListener(EditImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        PrintMenuManager.getInstance().show(activity);
    }
}
