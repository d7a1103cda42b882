package kr.co.sysavan.pinkfongid.membership.data.param;

import android.app.Activity;

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt;
import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * 구매 요청 Params
 */
public abstract class MarketPurchaseParams extends Params {


    /**
     * Amazon 구매 요청 시 Params
     *
     * @param sku     구매할 Sku
     */
    public static final class Amazon extends MarketPurchaseParams {
        private final String sku;

        /**
         * The constructor stores this through a raw cast, so a callback that accepts any supertype
         * of the result fits this exact field type.
         */
        private final Function1<Result<IAPReceipts>, kotlin.Unit> callback;

        public Amazon(String sku, Function1<? super Result<IAPReceipts>, kotlin.Unit> callback) {
            super();
            this.sku = sku;
            this.callback = (Function1) callback;
        }

        /**
         * Prints both fields. For example, sku "p1" with no callback gives "Amazon(sku=p1,
         * callback=null)".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Amazon(sku=");
            builder.append(this.sku);
            builder.append(", callback=");
            builder.append(this.callback);
            return builder.append(")").toString();
        }

        /**
         * Uses the same two fields as equals, so equal objects hash alike. The sku must not be
         * null because it is dereferenced; a null callback counts as 0. Example: sku "a" with no
         * callback gives 97 * 31 = 3007.
         */
        @Override
        public int hashCode() {
            int result = this.sku.hashCode() * 31;
            Function1 callback = this.callback;
            return result + (callback == null ? 0 : callback.hashCode());
        }

        @Override
        public boolean equals(Object other) {
            // The same reference is equal at once. Otherwise only another Amazon with a matching
            // sku and callback is equal.
            if (this != other) {
                if (other instanceof MarketPurchaseParams.Amazon) {
                    MarketPurchaseParams.Amazon amazon = (MarketPurchaseParams.Amazon) other;
                    if (Intrinsics.areEqual(this.sku, amazon.sku) && Intrinsics.areEqual(this.callback, amazon.callback)) {
                        return true;
                    }
                }


                return false;
            }
            return true;
        }
    }

    /**
     * GooglePurchase Params
     */
    public abstract static class Google extends MarketPurchaseParams {

        /**
         * GoogleInApp Item 주문 요청
         */
        public static final class NonConsume extends MarketPurchaseParams.Google implements MarketPurchaseParams.Google.GoogleInApp {
            private final Activity activity;

            private final String sku;
            private final Function1<Result<IAPReceipts>, kotlin.Unit> callback;
            private final String type;

            public NonConsume(MarketPurchaseParams.Google.NonConsume.Builder builder) {
                // Always the in-app type value; the builder has no way to change it.
                this.type = InApp.GoogleType.InApp.getValue();
                this.activity = builder.getActivity();
                this.callback = builder.getCallback();
                String sku = builder.getSku();
                // A missing sku fails with IllegalStateException when the params are built, before
                // any purchase can start. The activity and callback are not checked and may be
                // null.
                if (sku != null) {
                    this.sku = sku;
                } else {
                    throw new IllegalStateException("must be has sku");
                }
            }

            public final String getType() {
                return this.type;
            }

            public final Activity getActivity() {
                return this.activity;
            }

            public final String getSku() {
                return this.sku;
            }

            public final Function1<Result<IAPReceipts>, kotlin.Unit> getCallback() {
                return this.callback;
            }

            /**
             * GoogleInApp item 구매를 위한 빌더
             */
            public static final class Builder extends Params.Builder<Builder> {
                public final MarketPurchaseParams.Google.NonConsume build() {
                    return new MarketPurchaseParams.Google.NonConsume(this);
                }

                /**
                 * The activity is fixed by the constructor. The sku and callback are set later and
                 * read once when NonConsume is built.
                 */
                private final Activity activity;
                private Function1<? super Result<IAPReceipts>, kotlin.Unit> callback;
                private String sku;

                public Builder(Activity activity) {
                    super();
                    this.activity = activity;
                }

                /**
                 * 구매를 위한 Activity
                 */
                public final Activity getActivity() {
                    return this.activity;
                }

                /**
                 * 구매에 대한 Callback
                 */
                public final Function1<Result<IAPReceipts>, kotlin.Unit> getCallback() {
                    // The raw cast narrows the "? super" callback to the exact type NonConsume
                    // stores. It is not checked at runtime.
                    return (Function1) this.callback;
                }

                /**
                 * 구매에 대한 Callback
                 */
                public final Builder setCallback(Function1<? super Result<IAPReceipts>, kotlin.Unit> callback) {
                    this.callback = callback;
                    return this;
                }

                /**
                 * 구매하 Sku
                 */
                public final String getSku() {
                    return this.sku;
                }

                /**
                 * 구매 대상 Sku
                 */
                public final Builder setSku(String sku) {
                    this.sku = sku;
                    return this;
                }
            }
        }

        /**
         * GoogleSubs Item 주문 요청
         */
        public static final class Subs extends MarketPurchaseParams.Google {
            private final Activity activity;
            private final Function1<Result<IAPReceipts>, kotlin.Unit> callback;
            private final String sku;

            private final String type;

            /**
             * Optional. It stays null unless setOldReceipt was called on the builder, and nothing
             * rejects null.
             */
            private OldReceipt.Google oldReceipt;

            public Subs(MarketPurchaseParams.Google.Subs.Builder builder) {
                // Always the subscription type value, whatever the builder holds.
                this.type = InApp.GoogleType.Subs.getValue();
                this.activity = builder.getActivity();
                this.callback = builder.getCallback();
                String sku = builder.getSku();
                if (sku != null) {
                    this.sku = sku;
                } else {
                    throw new IllegalStateException("must be has sku");
                }

                // Read only after the sku check, so a builder without a sku never gets this far.
                this.oldReceipt = builder.getOldReceipt();
            }

            public final String getType() {
                return this.type;
            }

            public final Activity getActivity() {
                return this.activity;
            }

            public final Function1<Result<IAPReceipts>, kotlin.Unit> getCallback() {
                return this.callback;
            }

            public final String getSku() {
                return this.sku;
            }

            public final OldReceipt.Google getOldReceipt() {
                return this.oldReceipt;
            }

            /**
             * GoogleSubs item 구매를 위한 빌더
             */
            public static final class Builder extends Params.Builder<Builder> {
                public final MarketPurchaseParams.Google.Subs build() {
                    return new MarketPurchaseParams.Google.Subs(this);
                }

                /**
                 * Same shape as the in-app builder, plus an optional old receipt.
                 */
                private final Activity activity;
                private Function1<? super Result<IAPReceipts>, kotlin.Unit> callback;
                private String sku;
                private String type;
                private OldReceipt.Google oldReceipt;

                public Builder(Activity activity) {
                    super();
                    this.activity = activity;
                }

                /**
                 * 구매를 위한 Activity
                 */
                public final Activity getActivity() {
                    return this.activity;
                }

                /**
                 * 구매에 대한 Callback
                 */
                public final Function1<Result<IAPReceipts>, kotlin.Unit> getCallback() {
                    // Raw cast to the exact callback type Subs stores. It is not checked at
                    // runtime.
                    return (Function1) this.callback;
                }

                /**
                 * 구매에 대한 Callback
                 */
                public final Builder setCallback(Function1<? super Result<IAPReceipts>, kotlin.Unit> callback) {
                    this.callback = callback;
                    return this;
                }

                /**
                 * 구매하 Sku
                 */
                public final String getSku() {
                    return this.sku;
                }

                /**
                 * 구매 대상 Sku
                 */
                public final Builder setSku(String sku) {
                    this.sku = sku;
                    return this;
                }

                /**
                 * OldReceipt
                 */
                public final OldReceipt.Google getOldReceipt() {
                    return this.oldReceipt;
                }

                /**
                 * OldReceipt
                 */
                public final Builder setOldReceipt(OldReceipt.Google oldReceipt) {
                    this.oldReceipt = oldReceipt;
                    return this;
                }
            }
        }

        /**
         * Google InApp 구매 Params를 표시하는 Interface
         */
        public interface GoogleInApp {
        }
    }
}
