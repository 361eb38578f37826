/*
 * Builds the editor's home row of equal-width buttons in code; each one only calls into
 * EditImageActivity, which owns the pages and the images. addButton is shared by the other editor
 * pages so their bars look the same.
 */
package com.print.app.image.edit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.imageeditlibrary.editimage.EditImageActivity;

/**
 * Home menu of the editor: photo, sticker, text, adjust, image code, reset and print.
 */
public class MainMenuFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        addButton(bar, R.string.edit_menu_photo, v -> editor().openImagePicker());
        // Picks one image with PictureSelector, compressed into the editor's image folder; the
        // result comes back to the activity's onActivityResult with request code 10000, which the
        // activity must check for.
        addButton(bar, R.string.edit_menu_sticker, v -> PictureSelector.create(editor()).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1).selectionMode(1).compress(true).compressSavePath(editor().getImageDir()).forResult(10000));
        addButton(bar, R.string.edit_menu_text, v -> editor().switchPage(EditImageActivity.PAGE_TEXT));
        addButton(bar, R.string.edit_menu_adjust, v -> editor().switchPage(EditImageActivity.PAGE_ZOOM));
        addButton(bar, R.string.edit_menu_code, v -> editor().showPrinterSelector());
        addButton(bar, R.string.edit_menu_reset, v -> editor().resetUserPanel());
        addButton(bar, R.string.edit_menu_print, v -> editor().onPrintClick(0));
        return bar;
    }

    /**
     * Package-private and static so the text and adjust pages can build their bars with it; weight
     * 1 with zero width gives each button an equal share of the row.
     */
    static void addButton(LinearLayout bar, int textId, View.OnClickListener listener) {
        Button button = new Button(bar.getContext());
        button.setText(textId);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Casts on each call; getActivity returns null once the fragment is detached.
     */
    private EditImageActivity editor() {
        return (EditImageActivity) getActivity();
    }
}
