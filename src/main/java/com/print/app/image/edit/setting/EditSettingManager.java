/*
 * Keeps one settings dialog for the whole app and ties it to the activity that opened it. show
 * builds the dialog on first use, reuses it while the same activity calls again and rebuilds it
 * when a different activity asks; release closes and drops it, so the next show builds a new one.
 * Every button only posts an event, so the receiving screen decides what colour, rotate and move
 * do.
 */
package com.print.app.image.edit.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.print.app.util.KeyValueEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The editor's settings panel: background tint, rotation and fine moves of the selected sticker
 * (or the photo). Each choice is posted on EventBus as a KeyValueEvent: "image_set_color" with an
 * Integer colour, "image_set_rotate" with degrees, "image_set_h_move" / "image_set_v_move" with
 * pixels.
 */
public class EditSettingManager {

    /**
     * Degrees per rotate tap, signed by the button: negative for the left turn, positive for the
     * right.
     */
    public static final int ROTATE_STEP = 1;
    /**
     * Pixels per move tap; up and left are negative, since view coordinates grow right and down.
     */
    public static final int MOVE_STEP = 2;
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};

    /**
     * Lazily created under the class lock in getInstance.
     */
    private static EditSettingManager instance;

    /**
     * Bound to one owner activity through setOwnerActivity; null until show first runs and after
     * release.
     */
    private AlertDialog dialog;

    public static synchronized EditSettingManager getInstance() {
        if (instance == null) {
            instance = new EditSettingManager();
        }
        return instance;
    }

    public void show(Activity activity) {
        // A dialog made for another activity is dropped, since its views belong to that activity.
        if (dialog != null && dialog.getOwnerActivity() != activity) {
            release();
        }
        if (dialog == null) {
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout colors = new LinearLayout(activity);
            for (int c : COLORS) {
                View swatch = new View(activity);
                swatch.setBackgroundColor(c);
                swatch.setOnClickListener(v -> post("image_set_color", c));
                // Swatches share the row equally and stand 96 pixels tall.
                colors.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1f));
            }
            root.addView(colors);
            LinearLayout steps = new LinearLayout(activity);
            addStep(steps, "\u21BA", "image_set_rotate", -ROTATE_STEP);
            addStep(steps, "\u21BB", "image_set_rotate", ROTATE_STEP);
            addStep(steps, "\u2190", "image_set_h_move", -MOVE_STEP);
            addStep(steps, "\u2192", "image_set_h_move", MOVE_STEP);
            addStep(steps, "\u2191", "image_set_v_move", -MOVE_STEP);
            addStep(steps, "\u2193", "image_set_v_move", MOVE_STEP);
            root.addView(steps);
            dialog = new AlertDialog.Builder(activity).setView(root).create();
            // Records the owner so the next show can tell whether the cached dialog belongs to the
            // same screen.
            dialog.setOwnerActivity(activity);
        }
        dialog.show();
    }

    /** Closes the panel and forgets its screen. */
    public void release() {
        if (dialog != null) {
            // Dismissed only if showing, then forgotten either way.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private void addStep(LinearLayout bar, String label, String key, int value) {
        Button button = new Button(bar.getContext());
        button.setText(label);
        button.setOnClickListener(v -> post(key, value));
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private void post(String key, int value) {
        // The int is boxed, so subscribers read the value as an Integer.
        EventBus.getDefault().post(new KeyValueEvent(key, value));
    }
}
