/*
 * Gson model for one purchasable item: its id under inapp_id, plus optional values under
 * old_inapp_id and old_purchase_token. equals and hashCode cover all three. The nested enums map
 * each market's product types to the strings that stand for them.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class InApp {
    @SerializedName(
            value = "inapp_id"
    )
    private final String sku;
    @SerializedName(
            value = "old_inapp_id"
    )
    private final String oldSku;
    @SerializedName(
            value = "old_purchase_token"
    )
    private final String oldPurchaseToken;

    public final String getSku() {
        return this.sku;
    }

    public final String getOldSku() {
        return this.oldSku;
    }

    public final String getOldPurchaseToken() {
        return this.oldPurchaseToken;
    }

    /**
     * sku starts as the empty string rather than null, so hashCode can dereference it; both old
     * values start null.
     */
    public InApp() {
        this.sku = "";
        this.oldSku = null;
        this.oldPurchaseToken = null;
    }

    @Override
    public final String toString() {
        return "InApp(sku=" + this.sku + ", oldSku=" + this.oldSku + ", oldPurchaseToken=" + this.oldPurchaseToken + ')';
    }

    @Override
    public final int hashCode() {
        // sku is dereferenced directly while the two old values add 0 when null. Example: sku ""
        // (hash 0) with no old values gives (0*31+0)*31+0 = 0.
        int result = this.sku.hashCode();
        result = result * 31 + (this.oldSku != null ? this.oldSku.hashCode() : 0);
        result = result * 31 + (this.oldPurchaseToken != null ? this.oldPurchaseToken.hashCode() : 0);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof InApp)) {
            return false;
        } else {
            InApp o = (InApp)other;
            if (!Objects.equals(this.sku, o.sku)) {
                return false;
            } else if (!Objects.equals(this.oldSku, o.oldSku)) {
                return false;
            } else {
                return Objects.equals(this.oldPurchaseToken, o.oldPurchaseToken);
            }
        }
    }

    /**
     * getValue gives the lowercase string for each Google product type; for example Subs maps to
     * "subs".
     */
    public static enum GoogleType {
        InApp("inapp"),
        Subs("subs");

        private final String value;

        private GoogleType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Amazon product types with their strings; Subs shares the string "subs" with GoogleType.Subs.
     */
    public static enum AmazonType {
        Consumable("consumable"),
        Entitled("entitled"),
        Subs("subs");

        private final String value;

        private AmazonType(String value) {
            this.value = value;
        }
    }
}
