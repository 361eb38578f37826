/*
 * The builder stores its settings. create lays out a row of a label and a masked text field, and
 * wires the positive button so the typed text reaches the OnInputListener before the positive
 * listener runs. Both listeners are read from the builder when the button is pressed, not when the
 * dialog is created, so setting them after create still takes effect.
 */
package app.common.core.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for one line of text (a password); the text goes to the input listener when the
 * positive button is pressed.
 */
public class InputDialog extends AlertDialog {

    protected InputDialog(Context context) {
        super(context);
    }

    /**
     * Receives the field's text exactly as typed, which may be empty.
     */
    public interface OnInputListener {
        void onInput(String text);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence label;
        private CharSequence hint;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private OnInputListener inputListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setLabel(CharSequence label) {
            this.label = label;
            return this;
        }

        public Builder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setOnInputListener(OnInputListener listener) {
            this.inputListener = listener;
            return this;
        }

        public InputDialog create() {
            InputDialog dialog = new InputDialog(context);
            // The title is set even when null, unlike CommonDialog, which skips a null or empty
            // title.
            dialog.setTitle(title);
            // A new LinearLayout is horizontal, so the label sits beside the field.
            LinearLayout row = new LinearLayout(context);
            TextView labelView = new TextView(context);
            labelView.setText(label);
            EditText input = new EditText(context);
            input.setHint(hint);
            // The text class combined with the password variation shows the typed characters
            // masked.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            row.addView(labelView);
            // A width of zero with weight 1 lets the field take all the width the label leaves.
            row.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            dialog.setView(row);
            dialog.setButton(BUTTON_POSITIVE, positiveText, (d, which) -> {
                if (inputListener != null) {
                    // The text is read at the moment of the press and handed over before the
                    // positive listener runs, so that listener can rely on the input already being
                    // delivered.
                    inputListener.onInput(input.getText().toString());
                }
                if (positiveListener != null) {
                    positiveListener.onClick(d, which);
                }
            });
            // The negative button is added only when it has text, unlike the positive one, which
            // is always set.
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
