package kr.co.sysavan.pinkfongid.membership.data.param;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail;

import kotlin.jvm.functions.Function1;

/**
 * SKUDetails 정보 요청을 위한 Params
 */
public abstract class SkuDetailParams extends Params {

    /**
     * Amazon 정보 요청을 위한 Params
     *
     * @param skuList SKUDetail 정보를 요청할 SKU List
     */
    public static final class Amazon extends SkuDetailParams {
        private final Function1<Result<List<SkuDetail>>, kotlin.Unit> callback;
        private final List<String> skuList;

        public Amazon(Builder builder) {
            this.callback = builder.getCallback();
            // A null list throws IllegalStateException. An empty list is accepted as is.
            List<String> list = builder.getSkuList();
            if (list != null) {
                // Kept by reference, so changes made later through the same list object show up
                // here.
                this.skuList = list;
            } else {
                throw new IllegalStateException("must be has sku list");
            }
        }

        public static final class Builder extends Params.Builder<Builder> {
            public final SkuDetailParams.Amazon build() {
                return new SkuDetailParams.Amazon(this);
            }

            private Function1<? super Result<List<SkuDetail>>, kotlin.Unit> callback;
            private List<String> skuList;

            /**
             * The raw cast narrows the "? super" callback to the exact stored type. It is not
             * checked at runtime.
             */
            public final Function1<Result<List<SkuDetail>>, kotlin.Unit> getCallback() {
                return (Function1) this.callback;
            }

            public final Builder setCallback(Function1<? super Result<List<SkuDetail>>, kotlin.Unit> callback) {
                this.callback = callback;
                return this;
            }

            public final List<String> getSkuList() {
                return this.skuList;
            }

            public final Builder setSkuList(List skuList) {
                this.skuList = skuList;
                return this;
            }
        }
    }


    /**
     * Google 정보를 요청을 위한 Params
     *
     * @param skuList SKUDetail 정보를 요청할 SKU List
     * @param type    InApp, Subs
     */
    public static final class Google extends SkuDetailParams {

        private final String type;
        private final Function1<Result<List<SkuDetail>>, kotlin.Unit> callback;
        private final List<String> skuList;

        public Google(Google.Builder builder) {
            this.callback = builder.getCallback();
            List<String> list = builder.getSkuList();
            // The sku list is checked before the type, so a builder missing both fails with "must
            // be has sku list".
            if (list != null) {
                this.skuList = list;
                String type = builder.getType();
                if (type != null) {
                    // Any non-null string is accepted; the value is not matched against InApp or
                    // Subs.
                    this.type = type;
                } else {
                    throw new IllegalStateException("must be has type");
                }
            } else {
                throw new IllegalStateException("must be has sku list");
            }
        }

        public final Function1<Result<List<SkuDetail>>, kotlin.Unit> getCallback() {
            return this.callback;
        }

        public final List<String> getSkuList() {
            return this.skuList;
        }

        public final String getType() {
            return this.type;
        }


        public static final class Builder extends Params.Builder<Builder> {
            public final SkuDetailParams.Google build() {
                return new SkuDetailParams.Google(this);
            }

            private Function1<? super Result<List<SkuDetail>>, kotlin.Unit> callback;
            private List<String> skuList;
            /**
             * Required. Building throws IllegalStateException while this is null.
             */
            private String type;

            public final Function1<Result<List<SkuDetail>>, kotlin.Unit> getCallback() {
                // Same unchecked raw cast as the Amazon builder.
                return (Function1) this.callback;
            }

            public final Builder setCallback(Function1<? super Result<List<SkuDetail>>, kotlin.Unit> callback) {
                this.callback = callback;
                return this;
            }

            public final List<String> getSkuList() {
                return this.skuList;
            }

            public final Builder setSkuList(List skuList) {
                this.skuList = skuList;
                return this;
            }


            public final String getType() {
                return this.type;
            }

            public final Builder setType(String type) {
                this.type = type;
                return this;
            }
        }
    }
}
