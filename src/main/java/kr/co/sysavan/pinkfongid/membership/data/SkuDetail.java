package kr.co.sysavan.pinkfongid.membership.data;

import android.content.Context;

/**
 * A store's details of one sku (price, period), matched to a Product by its sku.
 */
public abstract class SkuDetail {
    private final String sku;
    private final String price;

    SkuDetail(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Play's sku details: the constructor takes them in the order of Play's SkuDetails getters and keeps
     * those that are read.
     */
    public static final class Google extends SkuDetail {
        private final String subscriptionPeriod;
        private final String type;

        public Google(String description, String freeTrialPeriod, String iconUrl, String introductoryPrice,
                      long introductoryPriceAmountMicros, int introductoryPriceCycles, String introductoryPricePeriod,
                      String originalJson, String originalPrice, long originalPriceAmountMicros, String price,
                      long priceAmountMicros, String priceCurrencyCode, String sku, String subscriptionPeriod,
                      String title, String type) {
            super(sku, price);
            this.subscriptionPeriod = subscriptionPeriod;
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public String getSubscriptionPeriod() {
            return subscriptionPeriod;
        }

        /** Constant names are Play's ISO 8601 periods, so valueOf(getSubscriptionPeriod()) finds one. */
        public enum SubscriptionPeriod implements Amazon.SubscriptionPeriod {
            P1W("week", "주"),
            P1M("month", "월"),
            P3M("3 months", "3개월"),
            P6M("6 months", "6개월"),
            P1Y("year", "년");

            private final String english;
            private final String korean;

            SubscriptionPeriod(String english, String korean) {
                this.english = english;
                this.korean = korean;
            }

            public String getValue() {
                return name();
            }

            public String getDisplayName(Context context, String language) {
                return "ko".equals(language) ? korean : english;
            }
        }
    }

    /**
     * Amazon's product data of one sku.
     */
    public static final class Amazon extends SkuDetail {
        public Amazon(String sku, String price) {
            super(sku, price);
        }

        /** The periods that Amazon sells: Play's constants of the same names. */
        public interface SubscriptionPeriod {
            SubscriptionPeriod P1M = Google.SubscriptionPeriod.P1M;
            SubscriptionPeriod P1Y = Google.SubscriptionPeriod.P1Y;

            String getValue();

            String getDisplayName(Context context, String language);
        }
    }
}
