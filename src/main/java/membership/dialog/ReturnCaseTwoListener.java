/*
 * Purchase button of the subscribed-but-can-purchase dialog: hands PurchaseResult(2,
 * params.product) to the callback, then dismisses. The product the dialog was opened for travels
 * back with the choice.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class ReturnCaseTwoListener implements DialogInterface.OnClickListener {
    public ReturnCaseTwoListener(PurchaseDialogs.PurchaseParams2 params) {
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
