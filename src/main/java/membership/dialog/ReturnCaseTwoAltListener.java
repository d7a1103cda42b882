/*
 * Purchase button of the duplicate-subscription dialog: reports PurchaseResult code 2 with
 * params.product, then dismisses. For the same params, its result equals that of
 * ReturnCaseTwoListener, so the callback cannot tell the two dialogs apart.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class ReturnCaseTwoAltListener implements DialogInterface.OnClickListener {
    public ReturnCaseTwoAltListener(PurchaseDialogs.PurchaseParams2 params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        PurchaseDialogs.PurchaseParams2 $params = this.params;

        $params.callback.invoke(new PurchaseDialogs.PurchaseResult(2, $params.product));
        dialog.dismiss();
    }

    public final PurchaseDialogs.PurchaseParams2 params;
}
