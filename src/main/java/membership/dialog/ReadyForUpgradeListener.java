/*
 * Single button of the upgrade-readiness notice: passes NoticeAction.Confirm to the params
 * callback, then dismisses. Unlike the StateDialogs listeners, it invokes the callback without a
 * null check.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class ReadyForUpgradeListener implements DialogInterface.OnClickListener {
    public ReadyForUpgradeListener(NonMemberDialogs.NoticeParams params) {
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
