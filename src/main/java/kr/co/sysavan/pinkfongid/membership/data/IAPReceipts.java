/*
 * Top-level receipt payload for each market, wrapping an IAPReceiptData under the JSON key
 * "receipt_data"; the Amazon form also carries a "sandbox" flag. getReceiptData is declared with
 * the base IAPReceiptData type, so callers cast to reach market-specific fields, then call
 * getReceipts for the single IAPReceipt entries. equals and hashCode follow the wrapped data, plus
 * the sandbox flag for Amazon.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public abstract class IAPReceipts {
    public abstract IAPReceiptData getReceiptData();

    public static final class Amazon extends IAPReceipts {
        @SerializedName(
            value = "receipt_data"
        )
        private IAPReceiptData.Amazon receiptData;
        @SerializedName(
            value = "sandbox"
        )
        private boolean isSandBox;

        @Override
        public final IAPReceiptData getReceiptData() {
            return this.receiptData;
        }

        @Override
        public final String toString() {
            return "Amazon(receiptData=" + this.receiptData + ", isSandBox=" + this.isSandBox + ')';
        }

        @Override
        public final int hashCode() {
            int result = this.receiptData.hashCode();
            // The flag adds 1 or 0. Example: receiptData hashing to 5 with sandbox true gives
            // 5*31+1 = 156; with false, 155.
            result = result * 31 + (this.isSandBox ? 1 : 0);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof IAPReceipts.Amazon)) {
                return false;
            } else {
                IAPReceipts.Amazon o = (IAPReceipts.Amazon)other;
                // Payloads with equal receipt data but different sandbox flags are unequal.
                if (!Objects.equals(this.receiptData, o.receiptData)) {
                    return false;
                } else {
                    return this.isSandBox == o.isSandBox;
                }
            }
        }
    }

    public static final class Google extends IAPReceipts {
        @SerializedName(
            value = "receipt_data"
        )
        private final IAPReceiptData.Google receiptData;

        @Override
        public final IAPReceiptData getReceiptData() {
            return this.receiptData;
        }

        public Google(IAPReceiptData.Google receiptData) {
            super();
            this.receiptData = receiptData;
        }

        @Override
        public final String toString() {
            return "Google(receiptData=" + this.receiptData + ')';
        }

        @Override
        public final int hashCode() {
            // Dereferences receiptData, so the constructor argument must be non-null before
            // hashing.
            return this.receiptData.hashCode();
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof IAPReceipts.Google)) {
                return false;
            } else {
                IAPReceipts.Google o = (IAPReceipts.Google)other;
                return Objects.equals(this.receiptData, o.receiptData);
            }
        }
    }
}
