/*
 * Confirm button of the unsupported-country notice built in NonMemberDialogs: reports
 * NoticeAction.Confirm through the stored params callback, then dismisses the dialog.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class GenericConfirmListener implements DialogInterface.OnClickListener {
    public GenericConfirmListener(NonMemberDialogs.NoticeParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        NonMemberDialogs.NoticeParams $params = this.params;

        // The callback runs before dismiss, so if the callback throws, dismiss is never reached.
        $params.callback.invoke(NonMemberDialogs.NoticeAction.Confirm);
        dialog.dismiss();
    }

    public final NonMemberDialogs.NoticeParams params;
}
