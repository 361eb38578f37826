/*
 * The builder only collects values. create makes a new CommonDialog on every call and applies
 * them, and show is create followed by showing the dialog. The title is skipped when empty, each
 * button is added only when it has text, and the dialog is cancelable unless told otherwise.
 */
package app.common.core.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's question/notice dialog: a title, a message and up to two buttons, built with
 * {@link CommonDialogBuilder}.
 */
public class CommonDialog extends AlertDialog {

    /**
     * Protected, so dialogs come from the builder or a subclass.
     */
    protected CommonDialog(Context context) {
        super(context);
    }

    public static class CommonDialogBuilder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * True lets the Back key dismiss the dialog unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * A null text leaves this button out as well. A null listener gives a button that only
         * closes the dialog.
         */
        public CommonDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** A null text leaves the button out. */
        public CommonDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            // An empty title is skipped as well as a null one.
            if (title != null && title.length() > 0) {
                dialog.setTitle(title);
            }
            // The message is set even when it is null.
            dialog.setMessage(message);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * Each call builds a new dialog, so calling show twice on one builder opens two dialogs.
         */
        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
