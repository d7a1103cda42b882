/*
 * Holds the server's parsed reply to a receipt registration. It carries the outcome flag result,
 * an optional retryable hint and error message, a new rg_token and the offline expiry time. It
 * also has two owned-item lists, one tied to the submitted receipts and one overall. Getters
 * expose only the outcome, expiry, overall owned items and token, but every field takes part in
 * equals, hashCode and toString.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;



import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class RegisterResponse {
    @SerializedName("offline_expires_date")
    private long offlineExpiresDate;
    @SerializedName("owned_items_of_receipts")
    private List<OwnedItem> ownedItemsOfReceipts;
    @SerializedName("owned_items")
    private List<OwnedItem> ownedItems;
    @SerializedName("result")
    private boolean result;
    @SerializedName("retryable")
    private Boolean retryable;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("rg_token")
    private String rgToken;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RegisterResponse) {
                RegisterResponse response = (RegisterResponse)other;
                // Returns false at the first field that differs. Intrinsics.areEqual treats two
                // nulls as equal, so a reply missing retryable or error_msg still matches another
                // reply missing the same key.
                if (this.offlineExpiresDate != response.offlineExpiresDate || !Intrinsics.areEqual(this.ownedItemsOfReceipts, response.ownedItemsOfReceipts) || !Intrinsics.areEqual(this.ownedItems, response.ownedItems) || this.result != response.result || !Intrinsics.areEqual(this.retryable, response.retryable) || !Intrinsics.areEqual(this.errorMsg, response.errorMsg) || !Intrinsics.areEqual(this.rgToken, response.rgToken)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int hash = 0 * 31;
        long expires = this.offlineExpiresDate;
        // Folds the long to an int by XORing its halves, the same as Long.hashCode.
        int expiresHash = (int)(expires ^ expires >>> 32);
        hash = (hash + expiresHash) * 31;
        // Both owned-item lists are dereferenced directly, so hashCode needs both keys present in
        // the JSON. retryable, errorMsg and rgToken fall back to 0 when null.
        hash += this.ownedItemsOfReceipts.hashCode();
        hash = hash * 31 + this.ownedItems.hashCode();
        hash *= 31;
        boolean result = this.result;
        // result contributes 1 or 0, whereas a non-null retryable uses Boolean.hashCode, giving
        // 1231 for true and 1237 for false.
        int resultHash = result ? 1 : 0;
        hash = (hash + resultHash) * 31;
        Boolean retryable = this.retryable;
        int retryableHash = retryable != null ? Integer.valueOf(retryable.hashCode()) : 0;
        hash = (hash + retryableHash) * 31;
        String text = this.errorMsg;
        int errorMsgHash = text != null ? text.hashCode() : 0;
        hash = (hash + errorMsgHash) * 31;
        text = this.rgToken;
        int rgTokenHash = text != null ? text.hashCode() : 0;
        hash += rgTokenHash;
        return hash;
    }

    @Override
    public final String toString() {
        return new StringBuilder("RegisterResponse(offlineExpiresDate=")
                         .append(this.offlineExpiresDate)
                         .append(", ownedItemsOfReceipts=")
                         .append(this.ownedItemsOfReceipts)
                         .append(", ownedItems=")
                         .append(this.ownedItems)
                         .append(", result=")
                         .append(this.result)
                         .append(", retryable=")
                         .append(this.retryable)
                         .append(", errorMsg=")
                         .append(this.errorMsg)
                         .append(", rgToken=").append(this.rgToken).append(')').toString();
    }

    public final boolean getResult() {
        return result;
    }

    public final long getOfflineExpiresDate() {
        return this.offlineExpiresDate;
    }

    public final List<OwnedItem> getOwnedItems() {
        return this.ownedItems;
    }

    public final String getRgToken() {
        return this.rgToken;
    }
}
