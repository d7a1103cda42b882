/*
 * Handles a dialog button by the type chosen at construction. Type 0 logs out through
 * HelperRegistry.helper and reports the outcome to a callback, and any other type reports a
 * purchase result. Both then dismiss the dialog.
 */
package membership;

import android.content.DialogInterface;

import membership.dialog.PurchaseDialogs;

import app.membership.MembershipService;

import kotlin.jvm.functions.Function1;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final Object arg;

    /**
     * arg must match type: a Function1 for 0 and a PurchaseDialogs.PurchaseParams2 otherwise, or
     * the cast in onClick throws.
     */
    public ActionClickListener(int type, Object arg) {
        this.type = type;
        this.arg = arg;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                Function1 logoutHandler = (Function1) this.arg;
                MembershipService helper = HelperRegistry.helper;
                helper.logout(new LogoutResultAdapter(logoutHandler));
                dialogInterface.dismiss();
                return;
            default:
                PurchaseDialogs.PurchaseParams2 params = (PurchaseDialogs.PurchaseParams2) this.arg;
                params.callback.invoke(new PurchaseDialogs.PurchaseResult(3, params.product));
                dialogInterface.dismiss();
                return;
        }
    }
}
