/*
 * Cancel button of the login-required purchase dialog: reports PurchaseResult code 1 with a null
 * product, not params.product, to the callback, then dismisses the dialog.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class ReturnCaseOneListener implements DialogInterface.OnClickListener {
    public ReturnCaseOneListener(PurchaseDialogs.PurchaseParams2 params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        PurchaseDialogs.PurchaseParams2 $params = this.params;

        $params.callback.invoke(new PurchaseDialogs.PurchaseResult(1, null));
        dialog.dismiss();
    }

    public final PurchaseDialogs.PurchaseParams2 params;
}
