/*
 * Confirm button of the notice showing subscribed_subs_by_other_pid: reports NoticeAction.Confirm
 * to the params callback, then dismisses the dialog.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class SubscriptionConfirmListener implements DialogInterface.OnClickListener {
    public SubscriptionConfirmListener(NonMemberDialogs.NoticeParams params) {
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
