/*
 * Requests for sku details, one per store. Amazon carries only a list of skus; Google carries the
 * list plus a product type string. Lists are compared with List.equals, so two requests match only
 * when their skus are in the same order with the same duplicates. For Google, the type must also
 * match.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;



import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class SkuDetailRequest implements Request {

    public final static class Amazon extends SkuDetailRequest {
        private final List<String> skuList;

        public Amazon(List<String> skuList) {
            super();
            // The list is kept as passed, without a copy or a null check. Later changes by the
            // caller show up in equals and hashCode, and a null list makes hashCode throw.
            this.skuList = skuList;
        }

        @Override
        public final String toString() {
            return new StringBuilder("Amazon(skuList=").append(this.skuList).append(')').toString();
        }

        public final List<String> getSkuList() {
            return this.skuList;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == (other)) {
                return true;
            } else if (!(other instanceof Amazon)) {
                return false;
            } else {
                Amazon amazon = (Amazon) other;
                // Null lists match each other here, since areEqual treats two nulls as equal.
                return Intrinsics.areEqual(this.skuList, amazon.skuList);
            }
        }

        @Override
        public final int hashCode() {
            return this.skuList.hashCode();
        }
    }

    public final static class Google extends SkuDetailRequest {
        private final String type;
        private final List<String> skuList;

        @Override
        public final String toString() {
            return new StringBuilder("Google(skuList=").append(this.skuList).append(", type=")
                    .append(this.type).append(')').toString();
        }

        public Google(String type,
                                List<String> skuList) {
            super();
            // Both the list and the type must be non-null, or construction fails before any field
            // is set.
            Intrinsics.checkNotNullParameter(skuList, "skuList");
            Intrinsics.checkNotNullParameter(type, "type");
            this.skuList = skuList;
            this.type = type;
        }

        public final List<String> getSkuList() {
            return this.skuList;
        }

        public final String getType() {
            return this.type;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == (other)) {
                return true;
            } else if (!(other instanceof Google)) {
                return false;
            } else {
                Google google = (Google) other;
                if (!Intrinsics.areEqual(this.skuList, google.skuList)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.type, google.type);
                }
            }
        }

        @Override
        public final int hashCode() {
            // The list hash times 31 plus the type hash; for example, an empty list (hash 1) gives
            // 31 + type.hashCode().
            int result = this.skuList.hashCode();
            result *= 31;
            result += this.type.hashCode();
            return result;
        }
    }
}
