/*
 * A queued task that forwards a product query result to native code, with one native call per
 * product entry.
 */
package kr.co.sysavan;

import iap.StoreManager;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProductsQueryAction extends Lambda implements Function0 {
    public final boolean success;
    public final Map<String, StoreManager.StoreItem> products;

    @Override
    public final Object invoke() {
        // If the query failed or the map is null, the task ends without calling native code.
        // Entries whose value is null are skipped, so native code can receive fewer calls than the
        // map has keys.
        if (success && products != null) {
            for (String key : products.keySet()) {
                StoreManager.StoreItem product = products.get(key);
                if (product != null) {
                    SSGameIAP.SSGameIAP_ProductInfoResult(product.getProductId(), product.getTitle(), product.getPrice(),
                            product.getPriceCurrencySymbol(), product.getPriceCurrencyCode(), product.getOriginalJson());
                }
            }
        }
        return Unit.INSTANCE;
    }

    public ProductsQueryAction(boolean success, Map<String, StoreManager.StoreItem> products) {
        super(0);
        this.success = success;
        this.products = products;
    }
}
