package kr.co.sysavan.pinkfongid.membership.data.param;

import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult;
import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.jvm.functions.Function1;

/**
 * InApp Consume Params
 */
public abstract class ConsumeParams extends Params {

    /**
     * GoogleConsumeParams
     *
     * InApp Item을 Consume 한다.
     */
    public static final class Google extends ConsumeParams {
        /**
         * Both fields are fixed at construction, so changing the builder afterwards does not
         * affect an existing instance.
         */
        private final Function1<Result<ConsumeResult>, kotlin.Unit> callback;

        private final String sku;

        /**
         * The sku is copied as given. A null sku is not rejected here, unlike in the purchase
         * params, which throw.
         */
        public Google(ConsumeParams.Google.Builder builder) {
            this.callback = builder.getCallback();
            this.sku = builder.getSku();
        }

        /**
         * Consume 결과를 전달받는 콜백
         */
        public final Function1<Result<ConsumeResult>, kotlin.Unit> getCallback() {
            return this.callback;
        }

        /**
         * Consume 할 Sku
         * @return {@link String}
         */
        public final String getSku() {
            return this.sku;
        }

        /**
         * GoogleInApp Consume Builder
         */
        public static final class Builder extends Params.Builder<Builder> {
            public final ConsumeParams.Google build() {
                return new ConsumeParams.Google(this);
            }

            /**
             * The sku is set once by the constructor and cannot be replaced. The callback is
             * optional and may stay null.
             */
            private final String sku;
            private Function1<? super Result<ConsumeResult>, kotlin.Unit> callback;

            /**
             * 소비 시 사용할 Sku를 입력한다.
             * @param sku {@link String}
             */
            public Builder(String sku) {
                super();
                this.sku = sku;
            }

            /**
             * GoogleConsume 처리에 대한 콜백
             */
            public final Function1<Result<ConsumeResult>, kotlin.Unit> getCallback() {
                // The raw cast narrows the stored "? super" callback to the exact type the params
                // keep. It is not checked at runtime.
                return (Function1) this.callback;
            }

            /**
             * GoogleConsume 처리에 대한 콜백
             * @param callback receives {@link Result}
             */
            public final Builder setCallback(Function1<? super Result<ConsumeResult>, kotlin.Unit> callback) {
                this.callback = callback;
                return this;
            }

            /**
             * 소비에 대한 Sku
             *
             * @return {@link String}
             */
            public final String getSku() {
                return this.sku;
            }
        }
    }
}
