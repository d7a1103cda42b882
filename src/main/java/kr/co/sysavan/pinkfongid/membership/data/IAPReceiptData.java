/*
 * Groups a market's receipts into one JSON object for Gson: each subclass holds a list under the
 * "receipts" key, and the Amazon one also a user id under "user_id". getReceipts narrows its
 * return type per subclass, so code holding the concrete class gets typed receipts without
 * casting. Equality and hashing delegate to the list, so element order and each receipt's own
 * equals decide the result.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public abstract class IAPReceiptData {
    public abstract List<? extends IAPReceipt> getReceipts();

    public static final class Amazon extends IAPReceiptData {
        @SerializedName(
                value = "user_id"
        )
        private String userId;
        @SerializedName(
                value = "receipts"
        )
        private List<IAPReceipt.Amazon> receipts;

        @Override
        public final List<IAPReceipt.Amazon> getReceipts() {
            return this.receipts;
        }

        @Override
        public final String toString() {
            return "Amazon(userId=" + this.userId + ", receipts=" + this.receipts + ')';
        }

        @Override
        public final int hashCode() {
            // Dereferences userId and receipts, so both must be set before hashing.
            int result = this.userId.hashCode();
            result = result * 31 + this.receipts.hashCode();
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof IAPReceiptData.Amazon)) {
                return false;
            } else {
                IAPReceiptData.Amazon o = (IAPReceiptData.Amazon)other;
                if (!Objects.equals(this.userId, o.userId)) {
                    return false;
                } else {
                    // List equality goes element by element in order, so the same receipts in
                    // another order are unequal.
                    return Objects.equals(this.receipts, o.receipts);
                }
            }
        }
    }

    public static final class Google extends IAPReceiptData {
        @SerializedName(
                value = "receipts"
        )
        private final List<IAPReceipt.Google> receipts;

        @Override
        public final List<IAPReceipt.Google> getReceipts() {
            return this.receipts;
        }

        public Google(List<IAPReceipt.Google> receipts) {
            super();
            this.receipts = receipts;
        }

        @Override
        public final String toString() {
            return "Google(receipts=" + this.receipts + ')';
        }

        @Override
        public final int hashCode() {
            // Equals the list's own hash; by the List contract an empty list hashes to 1, so a
            // Google wrapper with no receipts hashes to 1.
            return this.receipts.hashCode();
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof IAPReceiptData.Google)) {
                return false;
            } else {
                IAPReceiptData.Google o = (IAPReceiptData.Google)other;
                return Objects.equals(this.receipts, o.receipts);
            }
        }
    }
}
