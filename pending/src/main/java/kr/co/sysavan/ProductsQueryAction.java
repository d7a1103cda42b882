package kr.co.sysavan;

import iap.StoreManager;

import java.util.Map;

import kotlinfunctions.Function0;

import kotlinjvm.Lambda;

import kotlinstd.Unit;

public final class ProductsQueryAction extends Lambda implements Function0 {
    public final boolean success;
    public final Map<String, StoreManager.Marker> products;

    @Override
    public final Object invoke() {
        // Runs on the GL queue. A failed query or a null map does nothing, and null entries inside
        // the map are skipped.
        if (success && products != null) {
            for (String key : products.keySet()) {
                StoreManager.Marker product = products.get(key);
                if (product != null) {
                    throw null;
                }
            }
        }
        return Unit.INSTANCE;
    }

    public ProductsQueryAction(boolean success, Map<String, StoreManager.Marker> products) {
        super(0);
        this.success = success;
        this.products = products;
    }
}
