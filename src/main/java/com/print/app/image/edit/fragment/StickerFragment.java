/*
 * Builds the adjust page's back and delete bar in code; the moving and zooming happen on the
 * canvas. onSelected and backToMain keep the activity's pageState in step with its bottom pager,
 * and deleting removes the sticker panel's current item and marks the image changed.
 */
package com.print.app.image.edit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.imageeditlibrary.editimage.EditImageActivity;

/**
 * Adjust page of the editor (PAGE_ZOOM): the selected sticker is moved and zoomed on the canvas;
 * this page deletes it or goes back home.
 */
public class StickerFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        MainMenuFragment.addButton(bar, R.string.back, v -> backToMain());
        MainMenuFragment.addButton(bar, R.string.edit_menu_delete, v -> deleteSelected());
        return bar;
    }

    /** Called when the page is shown. */
    public void onSelected() {
        // getActivity is null when detached, so each entry point checks before touching the
        // editor.
        EditImageActivity activity = (EditImageActivity) getActivity();
        if (activity != null) {
            activity.pageState = EditImageActivity.PAGE_ZOOM;
        }
    }

    public void backToMain() {
        EditImageActivity activity = (EditImageActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Sets the state before moving the pager, so the home page is already marked current as it
        // appears.
        activity.pageState = EditImageActivity.PAGE_HOME;
        activity.bottomGallery.setCurrentItem(EditImageActivity.PAGE_HOME);
    }

    private void deleteSelected() {
        EditImageActivity activity = (EditImageActivity) getActivity();
        // Does nothing when no sticker is selected.
        if (activity != null && activity.stickerPanel.currentItem != null) {
            activity.stickerPanel.removeItem(activity.stickerPanel.currentItem);
            // Marks the image as modified after the removal.
            activity.markModified();
        }
    }
}
