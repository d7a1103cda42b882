/*
 * Cancel-purchase button of the duplicate-subscription dialog. It acts like ReturnCaseOneListener,
 * sending PurchaseResult(1, null) to the callback before dismissing, and it ignores the product in
 * params.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class ReturnCaseOneNullListener implements DialogInterface.OnClickListener {
    public ReturnCaseOneNullListener(PurchaseDialogs.PurchaseParams2 params) {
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
