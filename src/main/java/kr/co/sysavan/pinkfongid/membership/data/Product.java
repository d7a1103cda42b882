/*
 * Gson fills a Product subclass from the products API JSON through the annotated fields; nothing
 * here picks which subclass is used. Shared flags and store entries live in Product, and
 * kind-specific flags live in Interactive and Ptv, all read through getters. The store's price
 * details and the purchase status are transient, so Gson neither reads nor writes them, and they
 * stay null until code sets them. Interactive's kind and membership checks compare fixed strings
 * against its type and only fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import com.google.gson.annotations.SerializedName;

/**
 * A product of the membership page, read from the products API. The store's price details are
 * matched in later (setSkuDetail / setOldSkuDetail) and are not part of the JSON.
 */
public abstract class Product {
    /**
     * Gson leaves an absent inapp or old_inapp null, so callers must check before use.
     */
    @SerializedName("inapp")
    private InApp inApp;
    @SerializedName("old_inapp")
    private InApp oldInApp;
    /**
     * A flag absent from the JSON reads as false.
     */
    @SerializedName("is_active")
    private boolean active;
    @SerializedName("is_available")
    private boolean available;
    @SerializedName("is_flagged")
    private boolean flagged;
    /**
     * Transient keeps these out of Gson: they are null after parsing and are never written back
     * out.
     */
    private transient SkuDetail skuDetail;
    private transient SkuDetail oldSkuDetail;

    public final InApp getInApp() {
        return inApp;
    }

    public final InApp getOldInApp() {
        return oldInApp;
    }

    public final SkuDetail getSkuDetail() {
        return skuDetail;
    }

    /**
     * setSkuDetail and setOldSkuDetail only store the reference. Matching a detail to inApp or
     * oldInApp is up to the caller.
     */
    public final void setSkuDetail(SkuDetail skuDetail) {
        this.skuDetail = skuDetail;
    }

    public final SkuDetail getOldSkuDetail() {
        return oldSkuDetail;
    }

    public final void setOldSkuDetail(SkuDetail oldSkuDetail) {
        this.oldSkuDetail = oldSkuDetail;
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isAvailable() {
        return available;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    /**
     * An interactive (in-game) item: a non-consumable item or the total subscription.
     */
    public static final class Interactive extends Product {
        /**
         * A type that matches neither Type value, or a null type, makes both isInAppItem and
         * isSubscriptionItem false.
         */
        @SerializedName("type")
        private String type;
        /**
         * An absent price reads 0.
         */
        @SerializedName("price")
        private int price;
        /**
         * subscription_period is kept as the raw string; nothing here parses it.
         */
        @SerializedName("subscription_period")
        private String subscriptionPeriod;
        @SerializedName("message")
        private String message;
        /**
         * market_item is a plain string, separate from the inApp object.
         */
        @SerializedName("market_item")
        private String marketItem;
        /**
         * Null when owned_item is absent.
         */
        @SerializedName("owned_item")
        private OwnedItem ownedItem;
        /**
         * Each is_ flag is read straight from the JSON, and no getter derives one from another.
         * For example, isPurchased and isOwned can both be true, or they can differ.
         */
        @SerializedName("is_purchased")
        private boolean purchased;
        @SerializedName("is_owned")
        private boolean owned;
        @SerializedName("is_purchased_from_other_store")
        private boolean purchasedFromOtherStore;
        @SerializedName("is_purchased_by_other_pid")
        private boolean purchasedByOtherPid;
        @SerializedName("is_subscribed")
        private boolean subscribed;
        @SerializedName("is_subscribed_from_other_store")
        private boolean subscribedFromOtherStore;
        @SerializedName("is_subscription_scheduled")
        private boolean subscriptionScheduled;
        @SerializedName("is_scheduled_for_sale")
        private boolean scheduledForSale;
        @SerializedName("is_expired")
        private boolean expired;
        @SerializedName("is_pending")
        private boolean pending;
        @SerializedName("is_unlocked")
        private boolean unlocked;
        @SerializedName("is_unavailable")
        private boolean unavailable;
        @SerializedName("is_purchasable")
        private boolean purchasable;
        @SerializedName("is_binding_current_id")
        private boolean bindingCurrentId;
        @SerializedName("has_subscription")
        private boolean subscription;
        /**
         * Tested only through the is...Only methods; a null value matches none of them.
         */
        @SerializedName("only")
        private String only;
        /**
         * Set by setPurchaseStatus, not from the JSON, so it is null until then.
         */
        private transient String purchaseStatus;

        public final String getType() {
            return type;
        }

        public final int getPrice() {
            return price;
        }

        public final String getSubscriptionPeriod() {
            return subscriptionPeriod;
        }

        public final String getMessage() {
            return message;
        }

        public final String getMarketItem() {
            return marketItem;
        }

        public final OwnedItem getOwnedItem() {
            return ownedItem;
        }

        /**
         * Takes any string; nothing checks it against the status enums below.
         */
        public final void setPurchaseStatus(String purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
        }

        /** The status the purchase decision wrote, for the shop's dialogs to read. */
        public final String getPurchaseStatus() {
            return purchaseStatus;
        }


        public final boolean isPurchased() {
            return purchased;
        }

        public final boolean isOwned() {
            return owned;
        }

        public final boolean isPurchasedFromOtherStore() {
            return purchasedFromOtherStore;
        }

        public final boolean isPurchasedByOtherPid() {
            return purchasedByOtherPid;
        }

        public final boolean isSubscribed() {
            return subscribed;
        }

        public final boolean isSubscribedFromOtherStore() {
            return subscribedFromOtherStore;
        }

        public final boolean isSubscriptionScheduled() {
            return subscriptionScheduled;
        }

        public final boolean isScheduledForSale() {
            return scheduledForSale;
        }

        public final boolean isExpired() {
            return expired;
        }

        public final boolean isPending() {
            return pending;
        }

        public final boolean isUnlocked() {
            return unlocked;
        }

        public final boolean isUnavailable() {
            return unavailable;
        }

        public final boolean isPurchasable() {
            return purchasable;
        }

        public final boolean isBindingCurrentId() {
            return bindingCurrentId;
        }

        public final boolean hasSubscription() {
            return subscription;
        }

        /**
         * Calling equals on the constant keeps a null type from throwing.
         */
        public final boolean isInAppItem() {
            return Type.NcItem.getValue().equals(type);
        }

        public final boolean isSubscriptionItem() {
            return Type.TotalSubs.getValue().equals(type);
        }

        /** "only" names the one kind of membership that unlocks the item: subs, nc, total_subs, ptv, premium. */
        public final boolean isSubsOnly() {
            // An only value outside the listed five, or a null value, makes every such check
            // false.
            return "subs".equals(only);
        }

        public final boolean isNcOnly() {
            return "nc".equals(only);
        }

        public final boolean isTotalSubsOnly() {
            return "total_subs".equals(only);
        }

        public final boolean isPtvOnly() {
            return "ptv".equals(only);
        }

        public final boolean isPremiumOnly() {
            return "premium".equals(only);
        }

        /**
         * getValue and getTypeName return the same string; for example, NcItem gives nc-item.
         */
        public enum Type {
            NcItem("nc-item"),
            TotalSubs("total-subs");

            private final String value;

            Type(String value) {
                this.value = value;
            }

            public final String getValue() {
                return value;
            }

            public final String getTypeName() {
                return value;
            }
        }

        /**
         * The strings are snake_case and differ from the constant names, so match on getValue, not
         * name().
         */
        public enum UnPurchasableStatus {
            AlreadySubscribed("already_subscribed"),
            SubscribedTotalSubsByOtherPid("subscribed_total_subs_by_other_pid"),
            SubscribedTotalSubsByOtherPidAndRequireLogin("subscribed_total_subs_by_other_pid_and_require_login"),
            AlreadyPurchased("already_purchased"),
            PurchasedNcItemByOtherPidAndRequireLogin("purchased_nc_item_by_other_pid_and_require_login");

            private final String value;

            UnPurchasableStatus(String value) {
                this.value = value;
            }

            public final String getValue() {
                return value;
            }
        }

        /**
         * Same form as UnPurchasableStatus, and no value appears in both enums.
         */
        public enum PurchasableStatus {
            UnSubscribedSubsRequireLogin("un_subscribed_subs_require_login"),
            SubscribedTotalSubsButCanPurchase("subscribed_total_subs_but_can_purchase"),
            SubscribedTotalSubsByOtherPidButCanPurchase("subscribed_total_subs_by_other_pid_but_can_purchase"),
            PurchasedNcItemByOtherPidButCanPurchase("purchased_nc_item_by_other_pid_but_can_purchase"),
            RequireLoginWhenPurchaseTotalSubs("require_login_when_purchase_total_subs");

            private final String value;

            PurchasableStatus(String value) {
                this.value = value;
            }

            public final String getValue() {
                return value;
            }
        }
    }

    /**
     * A video-subscription product (Ptv): always bought as a subscription.
     */
    public static final class Ptv extends Product {
        /**
         * These are declared here, not in Product. If Product also mapped is_subscribed or
         * is_purchased, Gson would reject the subclass for declaring the name twice.
         */
        @SerializedName("is_subscribed")
        private boolean subscribed;
        @SerializedName("is_purchased")
        private boolean purchased;

        public final boolean isSubscribed() {
            return subscribed;
        }

        /**
         * Ptv's purchase flags are separate from Interactive's, and a Product typed as the base
         * class exposes neither.
         */
        public final boolean isPurchased() {
            return purchased;
        }
    }
}
