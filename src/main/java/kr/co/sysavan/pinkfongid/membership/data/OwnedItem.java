/*
 * Describes one item a user owns, with fields filled by Gson from the JSON keys named in the
 * annotations, and decides whether it can be used now. An "nc-item" kind is usable whatever its
 * dates. Otherwise only an explicit available=false blocks the item, and if it is not blocked, it
 * stays usable through its end date in unix seconds. Equality and hashing look only at id and
 * originMarket. Kind holds the accepted kind strings, and OwnedItemStatus holds numeric status
 * codes.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class OwnedItem {
    public static final Companion Companion = new Companion();
    @SerializedName("vsku")
    private final String id;
    @SerializedName("kind")
    private final String kind;
    @SerializedName("included_vskus")
    private final List<String> included;
    @SerializedName("subs_level")
    private final Integer level;
    @SerializedName("begin_date")
    private final Long beginDate;
    @SerializedName("end_date")
    private final Long endDate; // unix timestamp
    @SerializedName("cancel_date")
    private final Long cancelDate;
    @SerializedName("status")
    private final Integer status;
    @SerializedName("is_trial_period")
    private final Boolean isTrialPeriod;
    @SerializedName("is_discount_period")
    private final Boolean isDiscountPeriod;
    @SerializedName("origin_market")
    private final String originMarket;
    @SerializedName("origin_bundle_or_pkg")
    private final String originIdentifier;
    @SerializedName("origin_inapp_id")
    private final String originSku;
    @SerializedName("origin_purchase_token")
    private final String originPurchaseToken;
    @SerializedName("owner_uid")
    private final Long ownerUid;
    @SerializedName("available")
    private final Boolean available;

    /**
     * Gson uses this no-arg constructor and then writes the fields found in the JSON, so these are
     * the values left for absent keys. The empty id and originMarket keep hashCode from failing.
     */
    public OwnedItem() {
        id = "";
        kind = "";
        included = null;
        level = -1;
        beginDate = null;
        endDate = null;
        cancelDate = null;
        status = null;
        isTrialPeriod = Boolean.FALSE;
        isDiscountPeriod = isTrialPeriod;
        originMarket = "";
        originIdentifier = null;
        originSku = null;
        originPurchaseToken = null;
        ownerUid = null;
        available = Boolean.TRUE;
    }

    /**
     * 서버내 사용가능 여부를 리턴한다.
     */
    public final boolean isUsable() {
        // An nc-item passes before the available flag or the dates are checked.
        if (isNcItem()) {
            return true;
        }
        // a missing flag does not block usage, only an explicit false does
        if (available != null && !available) {
            return false;
        }
        // Milliseconds are cut to seconds to match endDate. For example, if now is 1700000000 and
        // endDate is 1700000000, the item is still usable because the bound is inclusive.
        long now = System.currentTimeMillis() / 1000;
        if (endDate != null) {
            return now <= endDate;
        }
        // Without an end date, a non-nc item is never usable.
        return false;
    }

    @Override
    public final String toString() {
        return "OwnedItem(id=" + id + ", kind=" + kind + ", included=" + included
                + ", level=" + level + ", beginDate=" + beginDate + ", endDate=" + endDate
                + ", cancelDate=" + cancelDate + ", status=" + status
                + ", isTrialPeriod=" + isTrialPeriod + ", isDiscountPeriod=" + isDiscountPeriod
                + ", originMarket=" + originMarket + ", originIdentifier=" + originIdentifier
                + ", originSku=" + originSku + ", originPurchaseToken=" + originPurchaseToken
                + ", ownerUid=" + ownerUid + ", available=" + available + ')';
    }

    public final String getId() {
        return id;
    }

    /**
     * This may return null, since the constructor leaves included as null when the JSON has no
     * included_vskus.
     */
    public final List<String> getIncluded() {
        return included;
    }

    public final String getOriginPurchaseToken() {
        return originPurchaseToken;
    }

    public final boolean isNcItem() {
        // A null kind compares unequal to "nc-item", so the result is false.
        return Objects.equals(kind, Kind.NcItem.getValue());
    }

    @Override
    public final boolean equals(Object other) {
        // Items match when id and originMarket are equal, even if their dates, status or tokens
        // differ.
        return other != null && other instanceof OwnedItem
                && (Objects.equals(id, ((OwnedItem) other).id)
                && Objects.equals(originMarket, ((OwnedItem) other).originMarket));
    }

    public final boolean isSubs() {
        return Objects.equals(kind, Kind.Subs.getValue());
    }

    @Override
    public final int hashCode() {
        // Both terms are multiplied by 31. For id "a" and an empty originMarket, that gives 97*31
        // + 0*31 = 3007.
        return id.hashCode() * 31 + originMarket.hashCode() * 31;
    }

    public static final class Companion {}

    /**
     * These values are the strings the server sends in the kind field, which isNcItem and isSubs
     * compare against.
     */
    public enum Kind {
        NcItem("nc-item"),
        Subs("subs");

        private final String value;

        Kind(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    public enum OwnedItemStatus {
        OK(0),
        PAYMENT_ERROR(1),
        CANCEL_READY(2),
        REFUND(3),
        ETC_CANCEL(4),
        ETC_ERROR(99);

        private final int code;

        OwnedItemStatus(int code) {
            this.code = code;
        }
    }
}
