/*
 * Receives through Gson the integer stored under the JSON key appservice.OwnedItem inside a
 * deletion reply, and compares and hashes instances by that single count.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;


import com.google.gson.annotations.SerializedName;

public final class DeletedOwnedItemsCount {
    @SerializedName("appservice.OwnedItem")
    private int deletedCount;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DeletedOwnedItemsCount) {
                DeletedOwnedItemsCount count = (DeletedOwnedItemsCount)other;
                if (this.deletedCount == count.deletedCount) {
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
        // The hash is the count itself, so 3 deleted items hash to 3. A missing key leaves the
        // default 0.
        return this.deletedCount;
    }

    @Override
    public final String toString() {
        return new StringBuilder("DeletedOwnedItemsCount(deletedCount=").append(this.deletedCount).append(')').toString();
    }
}
