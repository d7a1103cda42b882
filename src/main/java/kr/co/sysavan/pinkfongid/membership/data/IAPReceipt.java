/*
 * Models store receipts that travel as JSON through Gson, one subclass per market, each exposing
 * its purchase token through getToken. SerializedName maps each field to its JSON key, while
 * transient fields are skipped by Gson in both directions but still take part in toString, equals
 * and hashCode. Receipts are gathered into IAPReceiptData lists, which IAPReceipts in turn wraps.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.Date;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public abstract class IAPReceipt {
    /**
     * Gives callers the token without knowing the market; for Amazon it is the value under
     * receipt_id.
     */
    public abstract String getToken();

    public static final class Amazon extends IAPReceipt {
        @SerializedName(
                value = "product_id"
        )
        private String sku;
        @SerializedName(
                value = "receipt_id"
        )
        private String token;
        /**
         * transient, so Gson neither writes nor reads it and a Gson-built instance keeps its
         * default null.
         */
        private transient Date purchaseDate;

        @Override
        public final String getToken() {
            return this.token;
        }

        @Override
        public final String toString() {
            return "Amazon(sku=" + this.sku + ", token=" + this.token + ", purchaseDate=" + this.purchaseDate + ')';
        }

        @Override
        public final int hashCode() {
            int result = this.sku.hashCode();
            result = result * 31 + this.token.hashCode();
            result = result * 31 + this.purchaseDate.hashCode();
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof IAPReceipt.Amazon)) {
                return false;
            } else {
                IAPReceipt.Amazon o = (IAPReceipt.Amazon)other;
                if (!Objects.equals(this.sku, o.sku)) {
                    return false;
                } else if (!Objects.equals(this.token, o.token)) {
                    return false;
                } else {
                    return Objects.equals(this.purchaseDate, o.purchaseDate);
                }
            }
        }
    }

    /**
     * Only sku, token and skuType reach JSON, under iap_id, token and type.
     */
    public static final class Google extends IAPReceipt {
        @SerializedName(
                value = "iap_id"
        )
        private final String sku;
        @SerializedName(
                value = "token"
        )
        private final String token;
        @SerializedName(
                value = "type"
        )
        private final String skuType;
        /**
         * Kept only in memory: excluded from JSON yet compared in equals, so two receipts that
         * serialize identically are still unequal when their order ids differ.
         */
        private final transient String orderId;
        private final transient Long purchaseTime;
        private final transient String developerPayload;

        @Override
        public final String getToken() {
            return this.token;
        }

        /**
         * All six values are fixed here; the three transient ones may be null.
         */
        public Google(String sku, String token, String skuType, String orderId, Long purchaseTime, String developerPayload) {
            super();
            this.sku = sku;
            this.token = token;
            this.skuType = skuType;
            this.orderId = orderId;
            this.purchaseTime = purchaseTime;
            this.developerPayload = developerPayload;
        }

        @Override
        public final String toString() {
            return "Google(sku=" + this.sku + ", token=" + this.token + ", skuType=" + this.skuType + ", orderId=" + this.orderId + ", purchaseTime=" + this.purchaseTime + ", developerPayload=" + this.developerPayload + ')';
        }

        @Override
        public final int hashCode() {
            // sku, token and skuType are dereferenced directly, so they must be non-null; the
            // three transient fields add 0 when null.
            int result = this.sku.hashCode() * 31 + this.token.hashCode();
            result = result * 31 + this.skuType.hashCode();
            result = result * 31 + (this.orderId != null ? this.orderId.hashCode() : 0);
            result = result * 31 + (this.purchaseTime != null ? this.purchaseTime.hashCode() : 0);
            result = result * 31 + (this.developerPayload != null ? this.developerPayload.hashCode() : 0);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof IAPReceipt.Google)) {
                return false;
            } else {
                IAPReceipt.Google o = (IAPReceipt.Google)other;
                // Compares all six fields in declaration order and stops at the first mismatch;
                // two nulls count as equal through Objects.equals.
                if (!Objects.equals(this.sku, o.sku)) {
                    return false;
                } else if (!Objects.equals(this.token, o.token)) {
                    return false;
                } else if (!Objects.equals(this.skuType, o.skuType)) {
                    return false;
                } else if (!Objects.equals(this.orderId, o.orderId)) {
                    return false;
                } else if (!Objects.equals(this.purchaseTime, o.purchaseTime)) {
                    return false;
                } else {
                    return Objects.equals(this.developerPayload, o.developerPayload);
                }
            }
        }
    }
}
