/*
 * Reports a PurchaseResult with code 3 and the product stored in params, then dismisses. It is the
 * only listener in this package that produces code 3, and a null product passes through unchanged.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class ReturnCaseThreeListener implements DialogInterface.OnClickListener {
    public ReturnCaseThreeListener(PurchaseDialogs.PurchaseParams2 params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        PurchaseDialogs.PurchaseParams2 $params = this.params;

        $params.callback.invoke(new PurchaseDialogs.PurchaseResult(3, $params.product));
        dialog.dismiss();
    }

    public final PurchaseDialogs.PurchaseParams2 params;
}
