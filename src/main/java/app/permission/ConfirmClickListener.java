/*
 * Handles the confirm button of a PermissionDialog by running the dialog's own click listener with
 * the clicked view, then dismissing the dialog.
 */
package app.permission;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public ConfirmClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        PermissionDialog dialog = this.dialog;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.clickListener.onClick(v);
        dialog.dismiss();
    }
}
