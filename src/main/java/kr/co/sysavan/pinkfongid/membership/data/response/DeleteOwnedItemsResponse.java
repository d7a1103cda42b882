/*
 * Holds the parsed body of an owned-item deletion reply. Gson maps the JSON key
 * deleted_owneditem_count to a nested DeletedOwnedItemsCount, which carries the actual number.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;


import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class DeleteOwnedItemsResponse {
    @SerializedName("deleted_owneditem_count")
    private DeletedOwnedItemsCount deletedOwnedItemCount;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DeleteOwnedItemsResponse) {
                DeleteOwnedItemsResponse response = (DeleteOwnedItemsResponse)other;
                if (Intrinsics.areEqual(this.deletedOwnedItemCount, response.deletedOwnedItemCount)) {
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
        // Delegates to the nested count, so it requires that key to have been present in the JSON.
        // If it was absent the field stays null, which equals tolerates but this call does not.
        return this.deletedOwnedItemCount.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("DeleteOwnedItemsResponse(deletedOwnedItemCount=")
                         .append(this.deletedOwnedItemCount)
                         .append(')')
                         .toString();
    }
}
