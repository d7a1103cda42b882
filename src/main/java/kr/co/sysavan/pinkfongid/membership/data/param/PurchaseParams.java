package kr.co.sysavan.pinkfongid.membership.data.param;

import android.app.Activity;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt;
import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.jvm.functions.Function1;

/**
 * 구매 요청 Params
 */
public abstract class PurchaseParams extends Params {

    /**
     * GooglePurchase Params
     */
    public abstract static class Google extends PurchaseParams {

        /**
         * Google InApp 구매 Params를 표시하는 Interface
         */
        public sealed interface GoogleInApp permits PurchaseParams.Google.NonConsume {
        }

        /**
         * GoogleInApp Item 주문 요청
         */
        public static final class NonConsume extends PurchaseParams.Google implements PurchaseParams.Google.GoogleInApp {

            private final Activity activity;

            private final String sku;
            /**
             * The result here carries a list of strings, unlike the market purchase variant.
             */
            private final Function1<Result<List<String>>, kotlin.Unit> callback;
            private final String type;

            public NonConsume(PurchaseParams.Google.NonConsume.Builder builder) {
                // Always the in-app type value; the builder cannot set it.
                this.type = InApp.GoogleType.InApp.getValue();
                this.activity = builder.getActivity();

                this.callback = builder.getCallback();

                String sku = builder.getSku();
                // A null sku throws IllegalStateException at construction, so getSku never returns
                // null for this class.
                if (sku != null) {
                    this.sku = sku;
                } else {
                    throw new IllegalStateException("must be has sku");
                }
            }

            public final Activity getActivity() {
                return this.activity;
            }

            /**
             * Implements the abstract getter, so callers can read the callback from any
             * PurchaseParams without knowing the store.
             */
            @Override
            public final Function1<Result<List<String>>, kotlin.Unit> getCallback() {
                return this.callback;
            }

            @Override
            public final String getSku() {
                return this.sku;
            }

            /**
             * GoogleInApp item 구매를 위한 빌더
             */
            public static final class Builder extends Params.Builder<Builder> {
                public final PurchaseParams.Google.NonConsume build() {
                    return new PurchaseParams.Google.NonConsume(this);
                }

                /**
                 * The activity is fixed per builder. The sku and callback can be set in any order
                 * before building.
                 */
                private final Activity activity;
                private Function1<? super Result<List<String>>, kotlin.Unit> callback;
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
                public final Function1<Result<List<String>>, kotlin.Unit> getCallback() {
                    // The raw cast narrows the "? super" callback to the exact type NonConsume
                    // stores. It is not checked at runtime.
                    return (Function1) this.callback;
                }

                /**
                 * 구매에 대한 Callback
                 */
                public final Builder setCallback(Function1<? super Result<List<String>>, kotlin.Unit> callback) {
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
        public static final class Subs extends PurchaseParams.Google {
            private final Activity activity;
            private final Function1<Result<List<String>>, kotlin.Unit> callback;
            private final String sku;

            private final String type;

            /**
             * Final here, unlike in the market variant. It can still be null if the builder's
             * setter was never called.
             */
            private final OldReceipt.Google oldReceipt;

            public Subs(PurchaseParams.Google.Subs.Builder builder) {
                this.type = InApp.GoogleType.Subs.getValue();
                this.activity = builder.getActivity();

                this.callback = builder.getCallback();

                String sku = builder.getSku();
                // Same sku rule as NonConsume. The old receipt is read only after the sku passes.
                if (sku != null) {
                    this.sku = sku;
                } else {
                    throw new IllegalStateException("must be has sku");
                }

                this.oldReceipt = builder.getOldReceipt();
            }

            public final Activity getActivity() {
                return this.activity;
            }

            @Override
            public final Function1<Result<List<String>>, kotlin.Unit> getCallback() {
                return this.callback;
            }

            @Override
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
                public final PurchaseParams.Google.Subs build() {
                    return new PurchaseParams.Google.Subs(this);
                }

                /**
                 * Like the in-app builder, plus an optional old receipt that is passed through
                 * unchecked.
                 */
                private final Activity activity;
                private Function1<? super Result<List<String>>, kotlin.Unit> callback;
                private String sku;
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
                public final Function1<Result<List<String>>, kotlin.Unit> getCallback() {
                    // Raw cast to the exact callback type Subs stores. It is not checked at
                    // runtime.
                    return (Function1) this.callback;
                }

                /**
                 * 구매에 대한 Callback
                 */
                public final Builder setCallback(Function1<? super Result<List<String>>, kotlin.Unit> callback) {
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
    }

    /**
     * Amazon 구매 요청 시 Params
     *
     * @param sku     구매할 Sku
     */
    public static final class Amazon extends PurchaseParams {


        /**
         * Neither field is checked, so getSku can return null for Amazon, unlike for the Google
         * classes.
         */
        private final String sku;


        private final Function1<Result<List<String>>, kotlin.Unit> callback;

        public Amazon(String sku, Function1<? super Result<List<String>>, kotlin.Unit> callback) {
            super();
            this.sku = sku;
            // The raw cast stores a callback that accepts any supertype of the result under the
            // exact field type.
            this.callback = (Function1) callback;
        }

        @Override
        public final Function1<Result<List<String>>, kotlin.Unit> getCallback() {
            return this.callback;
        }


        @Override
        public final String getSku() {
            return this.sku;
        }
    }

    /**
     * 구매에 대한 콜백 결과
     */
    public abstract Function1<Result<List<String>>, kotlin.Unit> getCallback();

    /**
     * 구매한 Sku
     */
    public abstract String getSku();
}
