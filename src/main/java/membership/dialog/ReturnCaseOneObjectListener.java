/*
 * Sends PurchaseResult(1, null) to a PurchaseParams2 callback and then dismisses. The params field
 * is typed Object, so onClick casts it; the cast cannot fail because the constructor accepts only
 * PurchaseParams2.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class ReturnCaseOneObjectListener implements DialogInterface.OnClickListener {
    public ReturnCaseOneObjectListener(PurchaseDialogs.PurchaseParams2 params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        PurchaseDialogs.PurchaseParams2 $params2 = (PurchaseDialogs.PurchaseParams2) this.params;

        $params2.callback.invoke(new PurchaseDialogs.PurchaseResult(1, null));
        dialog.dismiss();
    }

    public final Object params;
}
