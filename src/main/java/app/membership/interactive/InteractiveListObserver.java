/*
 * Rebuilds the item-delete fragment's list each time the observed bundle list changes. Each
 * bundle's product is cast to Product.Interactive and kept only if it is purchasable and has an
 * in-app entry. Each kept product becomes an ItemAdapter.Item holding the SKU, type, origin
 * purchase token, subscription flag and current-id binding flag. The adapter's item list is then
 * replaced wholesale, and the adapter is told that the whole data set changed.
 */
package app.membership.interactive;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import app.membership.ProductBundle;

public final class InteractiveListObserver implements Observer<List<? extends ProductBundle>> {
    public final ItemDeleteFragment owner;

    public InteractiveListObserver(ItemDeleteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(List<? extends ProductBundle> bundles) {
        // A null emission leaves the current rows as they are, whereas an empty list clears them.
        if (bundles == null) {
            return;
        }
        // The capacity is the bundle count, or 10 when the input is not a Collection; it only
        // presizes the list.
        List products = new ArrayList(CollectionsKt.collectionSizeOrDefault(bundles, 10));
        Iterator it = bundles.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = ((ProductBundle) it.next()).getProduct();
                // The cast throws ClassCastException if any bundle holds a product other than
                // Product.Interactive.
                products.add((Product.Interactive) next);
            } else {
                List filtered = new ArrayList();
                for (Object element : products) {
                    if (((Product.Interactive) element).isPurchasable()) {
                        filtered.add(element);
                    }
                }
                // Only items with an in-app entry can be listed
                List filtered2 = new ArrayList();
                for (Object element2 : filtered) {
                    if (((Product.Interactive) element2).getInApp() != null) {
                        filtered2.add(element2);
                    }
                }
                List products2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered2, 10));
                Iterator it2 = filtered2.iterator();
                while (it2.hasNext()) {
                    Product.Interactive next2 = (Product.Interactive) it2.next();
                    InApp inApp = next2.getInApp();
                    // "???" is the placeholder that ConfirmDeleteListener rejects. Null in-app
                    // entries were filtered out above, so only a null SKU ends up with this value.
                    String sku = "???";
                    if (inApp != null) {
                        String sku2 = inApp.getSku();
                        if (sku2 != null) {
                            sku = sku2;
                        }
                    }
                    String type = next2.getType();
                    OwnedItem ownedItem = next2.getOwnedItem();
                    // A product with no owned item gets a null origin purchase token.
                    String originPurchaseToken = ownedItem != null ? ownedItem.getOriginPurchaseToken() : null;
                    boolean isSubscribed = next2.isSubscribed();
                    boolean isBindingCurrentId = next2.isBindingCurrentId();
                    products2.add(new ItemDeleteFragment.ItemAdapter.Item(sku, type, originPurchaseToken, isSubscribed, isBindingCurrentId));
                }
                ItemDeleteFragment.ItemAdapter itemAdapter = this.owner.listAdapter;
                // The adapter's own list object is cleared and refilled, not replaced. For
                // example, 5 bundles of which 3 are purchasable with in-app entries leave exactly
                // 3 rows.
                itemAdapter.getItems().clear();
                itemAdapter.getItems().addAll(products2);
                itemAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
