/*
 * Confirm button of the scheduled-for-sale notice: delivers NoticeAction.Confirm to the params
 * callback and closes the dialog afterward. It does not consult the product in params.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class ScheduledSaleListener implements DialogInterface.OnClickListener {
    public ScheduledSaleListener(NonMemberDialogs.NoticeParams params) {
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
