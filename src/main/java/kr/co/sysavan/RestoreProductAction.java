/*
 * A stateless queued task that reports a failed restore to native code: an empty JSON array with
 * the PurchaseTypeFailed ordinal. The single static instance is shared by every caller.
 */
package kr.co.sysavan;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RestoreProductAction extends Lambda implements Function0 {
    public final static RestoreProductAction RESTORE_ACTION = new RestoreProductAction();

    @Override
    public final Object invoke() {
        SSGameIAP.SSGameIAP_RestoreProductResult("[]", SSGameIAP.SSGameIAPPurchaseType.PurchaseTypeFailed.ordinal());
        return Unit.INSTANCE;
    }

    public RestoreProductAction() {
        super(0);
    }
}
