/*
 * Turns a store purchase outcome into a result id for native code. On SUCCESS, when a Purchase is
 * recorded for the product, its receipt JSON and signature become SSGameIAP's extra data and the
 * result is Purchased. ERROR_PURCHASED_ALREADY maps to Restored, and anything else, or a JSON
 * error, stays Failed. The ordinal of the chosen type is then reported through the shared GL
 * queue.
 */
package kr.co.sysavan;

import iap.StoreManager;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.sscore.Logger;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseStoreCallback implements StoreManager.StoreProcessCallback {

    public final int itemType;
    public final String productId;

    public PurchaseStoreCallback(int itemType, String productId) {
        this.itemType = itemType;
        this.productId = productId;
    }

    @Override
    public boolean onCompleteStoreProcess(StoreManager.StoreResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Logger logger = StoreManager.logger;
        StoreManager.Holder.getInstance();
        logger.logDebug("purchase " + productId + ": " + result, null);
        // The lookup is by product id. If the map holds no Purchase for it, even a SUCCESS result
        // is reported as Failed.
        Object purchase = StoreManager.getInstance().getPurchaseDetails().get(productId);
        SSGameIAP.SSGameIAPPurchaseType type = SSGameIAP.SSGameIAPPurchaseType.PurchaseTypeFailed;
        if (result == StoreManager.StoreResult.SUCCESS && purchase instanceof Purchase) {
            try {
                // What the game sends its server to validate the purchase.
                SSGameIAP.INSTANCE.setExtraData(new JSONObject().put("receipt", ((Purchase) purchase).getOriginalJson())
                        .put("signature", ((Purchase) purchase).getSignature()));
                type = SSGameIAP.SSGameIAPPurchaseType.PurchaseTypePurchased;
            } catch (JSONException e) {
                logger.logError("purchase " + productId, e);
            }
        } else if (result == StoreManager.StoreResult.ERROR_PURCHASED_ALREADY) {
            type = SSGameIAP.SSGameIAPPurchaseType.PurchaseTypeRestored;
        }
        // Native code receives the ordinal, for example 1 for PurchaseTypePurchased and 2 for
        // PurchaseTypeRestored, so reordering the enum changes the numbers sent.
        int resultId = type.ordinal();
        SharedGLQueue.INSTANCE.enqueue(() -> {
            SSGameIAP.SSGameIAP_PurchaseProductResult(productId, resultId);
            return kotlin.Unit.INSTANCE;
        });
        return true;
    }
}
