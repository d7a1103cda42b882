/*
 * Receives the store's product query result and hands it unchanged to a ProductsQueryAction on the
 * shared GL queue, so the native calls run from that queue.
 */
package kr.co.sysavan;

import iap.StoreManager;

import java.util.Map;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

public final class ProductsQueryCallback implements StoreManager.QueryCallback {

    @Override
    public void onCompleteQueryStoreItemInfo(boolean success, Map<String, StoreManager.StoreItem> items) {
        SharedGLQueue.INSTANCE.enqueue(new ProductsQueryAction(success, items));
    }
}
