package kr.co.sysavan.pinkfongid.membership.data;

import android.content.Context;

/**
 * A store's details of one sku (price, period), matched to a Product by its sku.
 */
public abstract class SkuDetail {
    public abstract String getSku();

    public abstract String getPrice();

    /**
     * Play's sku details, in the order of Play's SkuDetails getters.
     */
    public static final class Google extends SkuDetail {
        private final String description;
        private final String freeTrialPeriod;
        private final String iconUrl;
        private final String introductoryPrice;
        private final long introductoryPriceAmountMicros;
        private final int introductoryPriceCycles;
        private final String introductoryPricePeriod;
        private final String originalJson;
        private final String originalPrice;
        private final long originalPriceAmountMicros;
        private final String price;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String sku;
        private final String subscriptionPeriod;
        private final String title;
        private final String type;

        public Google(String description, String freeTrialPeriod, String iconUrl, String introductoryPrice,
                      long introductoryPriceAmountMicros, int introductoryPriceCycles, String introductoryPricePeriod,
                      String originalJson, String originalPrice, long originalPriceAmountMicros, String price,
                      long priceAmountMicros, String priceCurrencyCode, String sku, String subscriptionPeriod,
                      String title, String type) {
            this.description = description;
            this.freeTrialPeriod = freeTrialPeriod;
            this.iconUrl = iconUrl;
            this.introductoryPrice = introductoryPrice;
            this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
            this.introductoryPriceCycles = introductoryPriceCycles;
            this.introductoryPricePeriod = introductoryPricePeriod;
            this.originalJson = originalJson;
            this.originalPrice = originalPrice;
            this.originalPriceAmountMicros = originalPriceAmountMicros;
            this.price = price;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.sku = sku;
            this.subscriptionPeriod = subscriptionPeriod;
            this.title = title;
            this.type = type;
        }

        @Override
        public String getSku() {
            return sku;
        }

        @Override
        public String getPrice() {
            return price;
        }

        public String getType() {
            return type;
        }

        public String getSubscriptionPeriod() {
            return subscriptionPeriod;
        }

        /** Constant names are Play's ISO 8601 periods, so valueOf(getSubscriptionPeriod()) finds one. */
        public enum SubscriptionPeriod {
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

            public String getDisplayName(Context context, String language) {
                return "ko".equals(language) ? korean : english;
            }
        }
    }

    /**
     * Amazon's product data of one sku.
     */
    public static final class Amazon extends SkuDetail {
        private final String sku;
        private final String price;

        public Amazon(String sku, String price) {
            this.sku = sku;
            this.price = price;
        }

        @Override
        public String getSku() {
            return sku;
        }

        @Override
        public String getPrice() {
            return price;
        }

        public enum SubscriptionPeriod {
            P1M("month", "월"),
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
}
