/*
 * Handles a dialog button by type. Type 0 reports a cancelled logout to an optional callback, and
 * any other type reports purchase result 1 with no product. Both then dismiss the dialog.
 */
package membership;

import android.content.DialogInterface;

import membership.dialog.PurchaseDialogs;

import kotlin.jvm.functions.Function1;

import kr.co.sysavan.pinkfongid.membership.data.LogoutResult;

public final class LogoutClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final Object arg;

    public LogoutClickListener(int type, Object arg) {
        this.type = type;
        this.arg = arg;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                Function1 logoutHandler = (Function1) this.arg;
                // The logout callback may be null, and the dialog is still dismissed.
                if (logoutHandler != null) {
                    logoutHandler.invoke(LogoutResult.Cancel.getValue());
                }
                dialogInterface.dismiss();
                return;
            default:
                PurchaseDialogs.PurchaseParams2 params = (PurchaseDialogs.PurchaseParams2) this.arg;
                // params and its callback must be non-null here.
                params.callback.invoke(new PurchaseDialogs.PurchaseResult(1, null));
                dialogInterface.dismiss();
                return;
        }
    }
}
