package kr.co.sysavan.pinkfongid.membership.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers over product lists. Each has* check returns true at the first matching element, so an
 * empty list always gives false.
 */
public final class ProductKt {
    /**
     * Collects SKUs from each product's current app and from its old app, skipping products where
     * either is null. Both lists go to CollectionsKt.plus, with the old-app SKUs as the first
     * argument. An empty input returns an empty list without building either list.
     */
    public static final List<String> collectAppIds(List<? extends Product> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        if (list.isEmpty()) {
            return kotlin.collections.CollectionsKt.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        for (Product product : list) {
            InApp app = product.getInApp();
            String sku = app != null ? app.getSku() : null;
            if (sku != null) {
                arrayList.add(sku);
            }
        }
        // A product with both apps adds a SKU to each list, and repeated SKUs are kept.
        ArrayList arrayList2 = new ArrayList();
        for (Product product2 : list) {
            InApp app2 = product2.getOldInApp();
            String str = null;
            if (app2 != null) {
                str = app2.getSku();
            }
            if (str != null) {
                arrayList2.add(str);
            }
        }
        return CollectionsKt.plus(arrayList2, arrayList);
    }

    /**
     * Subscribed counts as well as flagged, so a subscribed but unflagged Ptv still returns true.
     * A null or empty list returns false. Elements must be Product.Ptv or the cast throws
     * ClassCastException.
     */
    public static final boolean hasFlaggedPtv(ArrayList arrayList) {
        boolean z10;
        if (arrayList == null || arrayList.isEmpty()) {
            return false;
        }
        if (!(arrayList instanceof Collection) || !arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Product.Ptv ptv = (Product.Ptv) it.next();
                if (ptv.isSubscribed() || ptv.isFlagged()) {
                    z10 = true;
                } else {
                    z10 = false;
                }
                if (z10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike hasFlaggedPtv, the list must not be null, because isEmpty is called on it directly.
     * Elements must be Product.Interactive.
     */
    public static final boolean hasUnlockedInteractive(ArrayList arrayList) {
        boolean z10;
        if (arrayList.isEmpty()) {
            return false;
        }
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                if (((Product.Interactive) it.next()).isUnlocked()) {
                    z10 = true;
                } else {
                    z10 = false;
                }
                if (z10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires a non-null list of Product.Ptv.
     */
    public static final boolean hasPurchasedPtv(ArrayList arrayList) {
        boolean z10;
        if (arrayList.isEmpty()) {
            return false;
        }
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                if (((Product.Ptv) it.next()).isPurchased()) {
                    z10 = true;
                } else {
                    z10 = false;
                }
                if (z10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires a non-null list of Product.Ptv. A subscribed but unflagged item counts here, as it
     * does in hasFlaggedPtv.
     */
    public static final boolean hasSubscribedPtv(ArrayList arrayList) {
        boolean z10;
        if (arrayList.isEmpty()) {
            return false;
        }
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                if (((Product.Ptv) it.next()).isSubscribed()) {
                    z10 = true;
                } else {
                    z10 = false;
                }
                if (z10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires a non-null list of Product.
     */
    public static final boolean hasActiveProduct(ArrayList arrayList) {
        boolean z10;
        if (arrayList.isEmpty()) {
            return false;
        }
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                if (((Product) it.next()).isActive()) {
                    z10 = true;
                } else {
                    z10 = false;
                }
                if (z10) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean hasAvailableProduct(ArrayList arrayList) {
        boolean z10;
        if (arrayList.isEmpty()) {
            return false;
        }
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                if (((Product) it.next()).isAvailable()) {
                    z10 = true;
                } else {
                    z10 = false;
                }
                if (z10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Accepts a null list and returns false for it, as hasFlaggedPtv does.
     */
    public static final boolean hasFlaggedProduct(ArrayList arrayList) {
        boolean z10;
        if (arrayList == null || arrayList.isEmpty()) {
            return false;
        }
        if (!(arrayList instanceof Collection) || !arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                if (((Product) it.next()).isFlagged()) {
                    z10 = true;
                } else {
                    z10 = false;
                }
                if (z10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Attaches a SkuDetail to each product whose app SKU matches it, and otherwise checks the
     * old-app SKU. A detail already set is never replaced, so among items with the same SKU the
     * first match wins. A null or empty product list, or empty items, changes nothing.
     */
    public static final void matchSkuDetails(List<? extends Product> list, List<? extends SkuDetail> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        if (list == null || list.isEmpty()) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        for (Product product : list) {
            for (SkuDetail skuDetail : items) {
                InApp app = product.getInApp();
                String str = null;
                // If the SKU detail is already set, a matching item drops through to the old-app
                // test. When both SKUs are equal, the first matching item fills the SKU detail and
                // the next one fills the old SKU detail.
                if (Intrinsics.areEqual(app != null ? app.getSku() : null, skuDetail.getSku()) && product.getSkuDetail() == null) {
                    product.setSkuDetail(skuDetail);
                } else {
                    InApp app2 = product.getOldInApp();
                    if (app2 != null) {
                        str = app2.getSku();
                    }
                    if (Intrinsics.areEqual(str, skuDetail.getSku()) && product.getOldSkuDetail() == null) {
                        product.setOldSkuDetail(skuDetail);
                    }
                }
            }
        }
    }
}
