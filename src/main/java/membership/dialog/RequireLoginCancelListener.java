/*
 * Cancel button of the login-required subscription notice. Although it is a cancel, it reports
 * NoticeAction.Confirm, the same value as a plain acknowledgement, before it dismisses the dialog.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class RequireLoginCancelListener implements DialogInterface.OnClickListener {
    public RequireLoginCancelListener(NonMemberDialogs.NoticeParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        NonMemberDialogs.NoticeParams $params = this.params;

        $params.callback.invoke(NonMemberDialogs.NoticeAction.Confirm);
        dialog.dismiss();
    }

    public final NonMemberDialogs.NoticeParams params;
}
