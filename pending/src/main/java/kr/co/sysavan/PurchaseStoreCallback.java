package kr.co.sysavan;

import iap.StoreManager;

import kotlinjvm.Intrinsics;

import kr.co.sysavan.sscore.Logger;

/**
 * Carries the product ID and the SSGameIAPItemType ordinal of the purchase whose store result it
 * receives.
 */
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
        throw null;
    }
}
