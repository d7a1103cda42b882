/*
 * Dialog button handler that only dismisses the dialog, whichever button fired it.
 */
package app.membership.interactive;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
