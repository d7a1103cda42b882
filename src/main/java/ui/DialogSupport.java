package ui;

import androidx.appcompat.app.AlertDialog;

/** Builds a membership dialog and shows it (the callers keep no reference to it). */
public final class DialogSupport {
    private DialogSupport() {}

    /** expression names the builder chain, for the message when the builder yields no dialog. */
    public static AlertDialog createChecked(AlertDialog.Builder builder, String expression) {
        AlertDialog dialog = builder.create();
        if (dialog == null) throw new NullPointerException(expression + " must not be null");
        dialog.show();
        return dialog;
    }
}
