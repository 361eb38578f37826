/*
 * Builds the text page of the image editor in code: an input field, a row of colour swatches and
 * back/confirm buttons. The chosen colour and typeface live in this fragment and are handed, with
 * the text, to the activity's sticker panel on confirm; loadText fills them from an existing
 * sticker. The page state lives in the activity's pageState field and its bottom pager, which
 * backToMain resets together.
 */
package com.print.app.image.edit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.imageeditlibrary.editimage.EditImageActivity;

/**
 * Text page of the editor (PAGE_TEXT): the typed text becomes a text sticker, or changes the
 * selected one, in the chosen colour.
 */
public class AddTextFragment extends Fragment {

    /**
     * Swatches appear left to right in this order.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, Color.YELLOW};

    private EditText input;
    /**
     * Starts black and follows the last swatch tapped or the colour given to loadText.
     */
    private int color = Color.BLACK;
    /**
     * Only loadText changes this, so a new text keeps the default typeface unless a sticker was
     * loaded first.
     */
    private Typeface typeface = Typeface.DEFAULT;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(getContext());
        input.setHint(R.string.edit_menu_text_hint);
        // Shows the text in the colour it will get, as a preview.
        input.setTextColor(color);
        root.addView(input);
        LinearLayout colors = new LinearLayout(getContext());
        for (int c : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(c);
            // The enhanced-for variable is fresh each pass, so each swatch keeps its own colour.
            swatch.setOnClickListener(v -> {
                color = c;
                input.setTextColor(c);
            });
            // Zero width with weight 1 splits the row evenly; the height is 64 pixels.
            colors.addView(swatch, new LinearLayout.LayoutParams(0, 64, 1f));
        }
        root.addView(colors);
        LinearLayout bar = new LinearLayout(getContext());
        MainMenuFragment.addButton(bar, R.string.back, v -> backToMain());
        MainMenuFragment.addButton(bar, R.string.affirm, v -> applyText());
        root.addView(bar);
        return root;
    }

    /** Called when the page is shown. */
    public void onSelected() {
        EditImageActivity activity = (EditImageActivity) getActivity();
        if (activity != null) {
            activity.pageState = EditImageActivity.PAGE_TEXT;
        }
        // Clears the field unless the panel's current item is a text sticker, so editing a
        // selected text keeps its words while a new text starts empty.
        if (input != null && activity != null && !(activity.stickerPanel.currentItem instanceof com.print.app.image.edit.model.TextStickerItem)) {
            input.setText("");
        }
    }

    /** Fills the page from a text sticker being edited. */
    public void loadText(String text, int color, Typeface typeface) {
        this.color = color;
        this.typeface = typeface;
        // Before the view exists only colour and typeface are kept; the text is then not shown.
        if (input != null) {
            input.setText(text);
            input.setTextColor(color);
        }
    }

    private void applyText() {
        EditImageActivity activity = (EditImageActivity) getActivity();
        // Nothing happens for an empty field, so no empty sticker is made.
        if (activity == null || input == null || TextUtils.isEmpty(input.getText())) {
            return;
        }
        activity.stickerPanel.addText(input.getText().toString(), color, typeface);
        // Marks the image as changed before leaving the page.
        activity.markModified();
        backToMain();
    }

    public void backToMain() {
        // The keyboard is hidden first, since the page it typed into is being left.
        hideInput();
        EditImageActivity activity = (EditImageActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Both the state field and the pager are set, so they agree about the shown page.
        activity.pageState = EditImageActivity.PAGE_HOME;
        activity.bottomGallery.setCurrentItem(EditImageActivity.PAGE_HOME);
    }

    public void hideInput() {
        // The field may not exist yet, or the fragment may be detached; then there is nothing to
        // hide.
        if (input != null && getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        }
    }
}
