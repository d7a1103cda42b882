package kr.co.sysavan.pinkfongid.membership.data.response;

import android.support.v4.media.e_2;

import sb.i_2;

import ya.b_2;

/**
 * Response that wraps the deleted owned-item count in a nested object.
 */
public final class DeleteOwnedItemsResponse {
    @b_2("deleted_owneditem_count")
    private DeletedOwnedItemsCount deletedOwnedItemCount;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DeleteOwnedItemsResponse) {
                DeleteOwnedItemsResponse response = (DeleteOwnedItemsResponse)other;
                // Equality depends only on the nested count object.
                if (i_2.a(this.deletedOwnedItemCount, response.deletedOwnedItemCount)) {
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
        // The nested count must be non-null here, because it is dereferenced directly.
        return this.deletedOwnedItemCount.hashCode();
    }

    @Override
    public final String toString() {
        return e_2.a("DeleteOwnedItemsResponse(deletedOwnedItemCount=")
                         .append(this.deletedOwnedItemCount)
                         .append(')')
                         .toString();
    }
}
