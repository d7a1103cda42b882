/*
 * Models the server reply for a product page as an abstract base with two concrete shapes,
 * Interactive and Ptv. Both bind the same JSON keys, result and data, but parse data into the
 * matching ProductPage variant. The subclass used as the Gson target therefore decides how the
 * page is parsed. Because equals checks instanceof against its own subclass, an Interactive never
 * equals a Ptv even when their fields match.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;


import kr.co.sysavan.pinkfongid.membership.data.ProductPage;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public abstract class ProductPageResponse {
    public static final class Interactive extends ProductPageResponse {
        @SerializedName("result")
        private boolean result;
        @SerializedName("data")
        private ProductPage.Interactive productPage;

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Interactive) {
                    Interactive interactive = (Interactive)other;
                    if (this.result == interactive.result && Intrinsics.areEqual(this.productPage, interactive.productPage)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            // Starts from a fixed seed of 0. result adds 1 for true or 0 for false before the
            // multiply, so true gives 31 plus the page hash and false gives just the page hash.
            // productPage must be non-null here.
            int hash = 0 * 31;
            boolean result = this.result;
            int resultHash = result ? 1 : 0;
            hash = (hash + resultHash) * 31;
            hash += this.productPage.hashCode();
            return hash;
        }

        @Override
        public final String toString() {
            return new StringBuilder("Interactive(result=")
                             .append(this.result)
                             .append(", productPage=")
                             .append(this.productPage)
                             .append(')')
                             .toString();
        }

        public final ProductPage.Interactive getProductPage() {
            return productPage;
        }
    }

    public static final class Ptv extends ProductPageResponse {
        @SerializedName("result")
        private boolean result;
        @SerializedName("data")
        private ProductPage.Ptv productPage;

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Ptv) {
                    Ptv ptv = (Ptv)other;
                    if (this.result == ptv.result && Intrinsics.areEqual(this.productPage, ptv.productPage)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            // Uses the same scheme as Interactive, so an Interactive and a Ptv with the same
            // result and equally hashing pages get the same hash while still comparing unequal.
            int hash = 0 * 31;
            boolean result = this.result;
            int resultHash = result ? 1 : 0;
            hash = (hash + resultHash) * 31;
            hash += this.productPage.hashCode();
            return hash;
        }

        @Override
        public final String toString() {
            return new StringBuilder("Ptv(result=")
                             .append(this.result)
                             .append(", productPage=")
                             .append(this.productPage)
                             .append(')')
                             .toString();
        }

        public final ProductPage.Ptv getProductPage() {
            return productPage;
        }
    }
}
