/*
 * Gson-mapped page models. Each subclass holds a navigation header, a notice list and a product
 * list read from the JSON keys navigation_header, notices and products; Interactive holds
 * Product.Interactive items and Ptv holds Product.Ptv items. The fields have getters only and no
 * constructor sets them, so Gson fills them by reflection and leaves any field null when its key
 * is absent. equals, hashCode and toString cover all three fields and tolerate nulls, which gives
 * both page types value semantics.
 */
package kr.co.sysavan.pinkfongid.membership.data;


import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Has no members of its own; it only lets callers hold either page type under one type.
 */
public abstract class ProductPage {

    public static final class Interactive extends ProductPage {

        /**
         * Gson maps by the annotation value, so the Java field name can change without affecting
         * parsing, but the string must match the JSON key exactly.
         */
        @SerializedName("navigation_header")
        private NavigationHeader header;

        @SerializedName("notices")
        private List<Notice> notices;

        @SerializedName("products")
        private List<Product.Interactive> products;

        public final NavigationHeader getHeader() {
            return this.header;
        }

        public final List<Notice> getNotices() {
            return this.notices;
        }

        public final List<Product.Interactive> getProducts() {
            return this.products;
        }

        @Override
        public final String toString() {
            // The text lists header, products, notices, which differs from the declaration order.
            return new StringBuilder("Interactive(header=").append(this.header).append(", products=").append(this.products)
                    .append(", notices=").append(this.notices).append(')').toString();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The instanceof test is on this final class, so a Ptv page with identical fields is
            // never equal to an Interactive page.
            if (!(obj instanceof Interactive)) {
                return false;
            }
            Interactive interactive = (Interactive) obj;
            if (!Intrinsics.areEqual(this.header, interactive.header)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.products, interactive.products)) {
                return false;
            }
            return Intrinsics.areEqual(this.notices, interactive.notices);
        }

        @Override
        public final int hashCode() {
            NavigationHeader navigationHeader = this.header;
            int i10 = 0;
            // Produces h(header)*961 + h(products)*31 + h(notices), with 0 for each null field.
            // Example: a page with all three fields null hashes to 0.
            int hashCode = (navigationHeader == null ? 0 : navigationHeader.hashCode()) * 31;
            List<Product.Interactive> list = this.products;
            int hashCode2 = (hashCode + (list == null ? 0 : list.hashCode())) * 31;
            List<Notice> list2 = this.notices;
            if (list2 != null) {
                i10 = list2.hashCode();
            }
            return hashCode2 + i10;
        }
    }

    /**
     * Mirrors Interactive field for field. Only the product element type, the toString prefix and
     * the class tested in equals differ.
     */
    public static final class Ptv extends ProductPage {

        @SerializedName("navigation_header")
        private NavigationHeader header;

        @SerializedName("notices")
        private List<Notice> notices;

        @SerializedName("products")
        private List<Product.Ptv> products;

        public final NavigationHeader getHeader() {
            return this.header;
        }

        public final List<Notice> getNotices() {
            return this.notices;
        }

        public final List<Product.Ptv> getProducts() {
            return this.products;
        }

        @Override
        public final String toString() {
            return new StringBuilder("Ptv(header=").append(this.header).append(", products=").append(this.products)
                    .append(", notices=").append(this.notices).append(')').toString();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Ptv)) {
                return false;
            }
            Ptv ptv = (Ptv) obj;
            if (!Intrinsics.areEqual(this.header, ptv.header)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.products, ptv.products)) {
                return false;
            }
            return Intrinsics.areEqual(this.notices, ptv.notices);
        }

        @Override
        public final int hashCode() {
            NavigationHeader navigationHeader = this.header;
            int i10 = 0;
            // Uses the same 31-based combination as Interactive.hashCode, so pages of the two
            // types with equal contents share a hash even though they are never equal.
            int hashCode = (navigationHeader == null ? 0 : navigationHeader.hashCode()) * 31;
            List<Product.Ptv> list = this.products;
            int hashCode2 = (hashCode + (list == null ? 0 : list.hashCode())) * 31;
            List<Notice> list2 = this.notices;
            if (list2 != null) {
                i10 = list2.hashCode();
            }
            return hashCode2 + i10;
        }
    }
}
