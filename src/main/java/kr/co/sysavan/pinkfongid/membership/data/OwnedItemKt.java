/*
 * Provides static helpers over lists of owned items. One collects every sku an item list grants,
 * in first-seen order and without duplicates. The other keeps only the items that are usable or
 * that are nc-items.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public final class OwnedItemKt {
    public static final List<String> getAllSkus(List<OwnedItem> list) {
        ArrayList<List<String>> skuGroups = new ArrayList<>(list.size());
        for (OwnedItem item : list) {
            Collection<String> included = item.getIncluded();
            if (included == null) {
                included = Collections.emptyList();
            }
            // Each group lists the included skus first and then the item's own id. For example,
            // items A with [x, y] and B with [y] give the groups [x, y, A] and [y, B], which
            // flatten to [x, y, A, B].
            ArrayList<String> skus = new ArrayList<>(included.size() + 1);
            skus.addAll(included);
            skus.add(item.getId());
            skuGroups.add(skus);
        }
        // flatten and keep the first occurrence of each sku
        LinkedHashSet<String> distinct = new LinkedHashSet<>();
        for (List<String> group : skuGroups) {
            distinct.addAll(group);
        }
        return new ArrayList<>(distinct);
    }

    public static final ArrayList<OwnedItem> filterUsableItems(List<OwnedItem> list) {
        ArrayList<OwnedItem> result = new ArrayList<>();
        for (OwnedItem item : list) {
            if (item.isUsable() || item.isNcItem()) {
                result.add(item);
            }
        }
        return result;
    }
}
