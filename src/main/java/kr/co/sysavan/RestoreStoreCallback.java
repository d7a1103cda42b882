/*
 * Reports the outcome of a restore-from-market pass to native code through the shared GL queue. A
 * failure sends the shared failed-restore action, while success sends the purchased items as a
 * JSON array with the Restored ordinal.
 */
package kr.co.sysavan;

import iap.StoreManager;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.sscore.Logger;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

import org.json.JSONArray;

public final class RestoreStoreCallback implements StoreManager.StoreProcessCallback {

    @Override
    public boolean onCompleteStoreProcess(StoreManager.StoreResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Logger logger = StoreManager.logger;
        StoreManager.Holder.getInstance();
        logger.logDebug("restore: " + result, null);
        // SUCCESS_BUT_NO_PURCHASED_ITEM counts as success, so it reports Restored with whatever
        // list getPurchasedItems returns, not Failed.
        if (result != StoreManager.StoreResult.SUCCESS && result != StoreManager.StoreResult.SUCCESS_BUT_NO_PURCHASED_ITEM) {
            SharedGLQueue.INSTANCE.enqueue(RestoreProductAction.RESTORE_ACTION);
            return true;
        }
        // The list is serialized here, before queuing, so the lambda carries a fixed string.
        String items = new JSONArray(StoreManager.getInstance().getPurchasedItems()).toString();
        SharedGLQueue.INSTANCE.enqueue(() -> {
            SSGameIAP.SSGameIAP_RestoreProductResult(items, SSGameIAP.SSGameIAPPurchaseType.PurchaseTypeRestored.ordinal());
            return kotlin.Unit.INSTANCE;
        });
        return true;
    }

}
