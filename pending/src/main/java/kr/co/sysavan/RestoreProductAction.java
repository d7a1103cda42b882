package kr.co.sysavan;

import kotlinfunctions.Function0;

import kotlinjvm.Lambda;

import kotlinstd.Unit;

/**
 * GL-queue task that tells native code a restore failed, passing an empty JSON array as the item
 * list.
 */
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
