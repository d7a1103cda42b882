/*
 * Carries the owned-item listing returned by the server. Gson fills it from the keys
 * offline_expires_date and owned_items, and callers read it back through the two getters. Value
 * equality covers both fields.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;


import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class OwnedItemResponse {
    @SerializedName("offline_expires_date")
    private long offlineExpiresDate;
    @SerializedName("owned_items")
    private List<OwnedItem> ownedItems;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OwnedItemResponse) {
                OwnedItemResponse response = (OwnedItemResponse)other;
                if (this.offlineExpiresDate == response.offlineExpiresDate && Intrinsics.areEqual(this.ownedItems, response.ownedItems)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        long expires = this.offlineExpiresDate;
        // Folds the 64-bit value into an int by XORing its high and low halves, the same way
        // Long.hashCode does. For example, 5 gives 5, and the result is 5 * 31 plus the list's
        // hash. ownedItems must be non-null here, although equals accepts null.
        int expiresHash = (int)(expires ^ expires >>> 32);
        int hash = expiresHash * 31 + this.ownedItems.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        return new StringBuilder("OwnedItemResponse(offlineExpiresDate=")
                         .append(this.offlineExpiresDate)
                         .append(", ownedItems=")
                         .append(this.ownedItems)
                         .append(')')
                         .toString();
    }

    public final List<OwnedItem> getOwnedItems() {
        return ownedItems;
    }

    public final long getOfflineExpiresDate() {
        return this.offlineExpiresDate;
    }
}
