/*
 * Login button of the NonMemberDialogs notices: sends NoticeAction.Login to the params callback,
 * then dismisses the dialog. It is the only notice listener that reports Login.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class NoticeLoginListener implements DialogInterface.OnClickListener {
    public NoticeLoginListener(NonMemberDialogs.NoticeParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        NonMemberDialogs.NoticeParams $params = this.params;

        $params.callback.invoke(NonMemberDialogs.NoticeAction.Login);
        dialog.dismiss();
    }

    public final NonMemberDialogs.NoticeParams params;
}
