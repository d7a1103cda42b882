package kr.co.sysavan;

import iap.StoreManager;

import kotlinjvm.Intrinsics;

import kr.co.sysavan.sscore.Logger;

/**
 * Store-process callback. Unlike PurchaseStoreCallback, it holds no per-purchase state.
 */
public final class RestoreStoreCallback implements StoreManager.StoreProcessCallback {

    @Override
    public boolean onCompleteStoreProcess(StoreManager.StoreResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Logger logger = StoreManager.logger;
        StoreManager.Holder.getInstance();
        throw null;
    }

}
