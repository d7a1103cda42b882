/*
 * Purchase requests for the two stores. A Google request is either Subs, for a subscription that
 * may carry an old receipt, or NcItem, for an in-app item. Both expose the activity and sku
 * through the abstract Google type, and Google.Companion.fromProduct picks the kind from a
 * Product. An Amazon request carries only a sku and is built by Amazon.Companion.fromProduct. Both
 * fromProduct helpers can return null, so callers must handle a missing request.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;


import kotlin.NoWhenBranchMatchedException;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt;
import kr.co.sysavan.pinkfongid.membership.data.Product;

import kotlin.jvm.internal.Intrinsics;

public abstract class PurchaseRequest implements Request {

    public abstract static class Google extends PurchaseRequest {
        public static final Companion Companion = new Companion();

        public abstract Activity getActivity();

        public abstract String getSku();

        public static final class Companion {

            /**
             * Outcomes: an Interactive product with the TotalSubs type gives Subs, and one with
             * the NcItem type gives NcItem. An Interactive product with any other type, or with no
             * InApp, gives null. A Ptv product with an InApp gives Subs, and without one gives
             * null. Any other Product subtype throws NoWhenBranchMatchedException.
             */
            public static PurchaseRequest.Google fromProduct(FragmentActivity activity, Product product) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(product, "product");
                boolean isInteractive = product instanceof Product.Interactive;
                OldReceipt.Google oldReceipt = null;
                PurchaseRequest.Google request = null;
                if (isInteractive) {
                    Product.Interactive interactive = (Product.Interactive) product;
                    InApp inApp = interactive.getInApp();
                    if (inApp != null) {
                        String productType = interactive.getType();
                        // The product type string is matched against the type names of the Type
                        // entries; only TotalSubs and NcItem are recognised.
                        if (Intrinsics.areEqual(productType,
                                Product.Interactive.Type.TotalSubs.getTypeName()
                        )) {
                            String sku = inApp.getSku();
                            InApp receiptInApp = interactive.getInApp();
                            if (receiptInApp != null) {
                                String oldSku = receiptInApp.getOldSku();
                                String oldPurchaseToken = receiptInApp.getOldPurchaseToken();
                                // The old receipt is attached only when both the old sku and the
                                // old purchase token are present; if either is missing, the Subs
                                // request has no old receipt.
                                if (oldSku != null && oldPurchaseToken != null) {
                                    oldReceipt = new OldReceipt.Google(oldSku, oldPurchaseToken);
                                }
                            }
                            // Mask 8 sets the Google Subs type and leaves bit 4 clear, so the old
                            // receipt built above (possibly null) is kept.
                            request = new Subs(activity, sku, oldReceipt, 8);
                        } else if (Intrinsics.areEqual(productType,
                                Product.Interactive.Type.NcItem.getTypeName()
                        )) {
                            String sku = inApp.getSku();
                            request = new NcItem(activity, sku);
                        }
                    }
                } else {
                    // Any Product that is neither Interactive nor Ptv throws here instead of
                    // returning null.
                    if (!(product instanceof Product.Ptv)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    Product.Ptv ptv = (Product.Ptv) product;
                    InApp inApp = ptv.getInApp();
                    if (inApp != null) {
                        InApp receiptInApp = ptv.getInApp();
                        if (receiptInApp != null) {
                            String oldSku = receiptInApp.getOldSku();
                            String oldPurchaseToken = receiptInApp.getOldPurchaseToken();
                            if (oldSku != null && oldPurchaseToken != null) {
                                oldReceipt = new OldReceipt.Google(oldSku, oldPurchaseToken);
                            }
                        }
                        String sku = inApp.getSku();
                        // Ptv products always become a subscription request; no type string is
                        // checked on this path.
                        request = new Subs(activity, sku, oldReceipt, 8);
                    }
                }
                return request;
            }
        }

        public static final class Subs extends PurchaseRequest.Google {
            private final Activity activity;
            private final String sku;
            private final OldReceipt.Google oldReceipt;
            /**
             * The billing product type, filled in only from the defaults mask and never taken
             * directly from a caller.
             */
            private final String type;

            // defaultsMask: bit 4 drops the old receipt, bit 8 selects the default Subs type
            public Subs(FragmentActivity activity, String sku, OldReceipt.Google oldReceipt, int defaultsMask) {
                super();
                String type = null;
                // Bit 4 throws away whatever receipt was passed in.
                if ((defaultsMask & 4) != 0) {
                    oldReceipt = null;
                }

                // Without bit 8, type stays null and the type check below throws. A usable mask
                // therefore always includes 8: mask 12 (4|8) gives a Subs with no old receipt,
                // mask 8 keeps the given receipt, and mask 4 alone fails.
                if ((defaultsMask & 8) != 0) {
                    type = InApp.GoogleType.Subs.getValue();
                }

                // The null checks run after the mask has been applied, so they see the final type
                // and not the raw arguments.
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(sku, "sku");
                Intrinsics.checkNotNullParameter(type, "type");
                this.activity = activity;
                this.sku = sku;
                this.oldReceipt = oldReceipt;
                this.type = type;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == (other)) {
                    return true;
                } else if (!(other instanceof Subs)) {
                    return false;
                } else {
                    Subs subs = (Subs) other;
                    if (!Intrinsics.areEqual(this.activity, subs.activity)) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.sku, subs.sku)) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.oldReceipt, subs.oldReceipt)) {
                        return false;
                    } else {
                        return Intrinsics.areEqual(this.type, subs.type);
                    }
                }
            }

            @Override
            public final int hashCode() {
                // Combines activity, sku, old receipt (0 when null) and type in that order,
                // multiplying by 31 between each.
                int result = this.activity.hashCode() * 31;
                result = (result + this.sku.hashCode()) * 31;
                OldReceipt.Google oldReceipt = this.oldReceipt;
                int receiptHash;
                if (oldReceipt == null) {
                    receiptHash = 0;
                } else {
                    receiptHash = oldReceipt.hashCode();
                }

                result += receiptHash;
                result *= 31;
                result += this.type.hashCode();
                return result;
            }

            @Override
            public final String toString() {
                return new StringBuilder("Subs(activity=").append(this.activity).append(", sku=")
                        .append(this.sku).append(", oldReceipt=")
                        .append(this.oldReceipt).append(", type=").append(this.type).append(')').toString();
            }

            @Override
            public final Activity getActivity() {
                return this.activity;
            }

            @Override
            public final String getSku() {
                return this.sku;
            }

            /**
             * Null when there was no previous purchase to replace, or when bit 4 of the mask
             * dropped it.
             */
            public final OldReceipt.Google getOldReceipt() {
                return this.oldReceipt;
            }
        }

        public static final class NcItem extends PurchaseRequest.Google {
            private final Activity activity;
            private final String sku;
            private final String type;

            public NcItem(FragmentActivity activity, String sku) {
                super();
                // The type is always the Google in-app value; the caller cannot change it, unlike
                // Subs, which uses a mask.
                String type = InApp.GoogleType.InApp.getValue();
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(sku, "sku");
                Intrinsics.checkNotNullParameter(type, "type");
                this.activity = activity;
                this.sku = sku;
                this.type = type;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == (other)) {
                    return true;
                } else if (!(other instanceof NcItem)) {
                    return false;
                } else {
                    NcItem item = (NcItem) other;
                    if (!Intrinsics.areEqual(this.activity, item.activity)) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.sku, item.sku)) {
                        return false;
                    } else {
                        return Intrinsics.areEqual(this.type, item.type);
                    }
                }
            }

            @Override
            public final int hashCode() {
                // Same 31-based scheme as Subs, without the receipt term.
                int result = this.activity.hashCode() * 31;
                result = (result + this.sku.hashCode()) * 31;
                result += this.type.hashCode();
                return result;
            }

            @Override
            public final String toString() {
                return new StringBuilder("NcItem(activity=").append(this.activity).append(", sku=")
                        .append(this.sku).append(", type=").append(this.type).append(')').toString();
            }

            @Override
            public final Activity getActivity() {
                return this.activity;
            }

            @Override
            public final String getSku() {
                return this.sku;
            }
        }
    }

    public static final class Amazon extends PurchaseRequest {
        public static final Companion Companion = new Companion();
        private final String sku;

        /**
         * The sku is not null-checked here, but hashCode calls sku.hashCode(), so a non-null sku
         * is a precondition; fromProduct only ever passes one.
         */
        public Amazon(String sku) {
            super();
            this.sku = sku;
        }

        @Override
        public final String toString() {
            return new StringBuilder("Amazon(sku=").append(this.sku).append(')').toString();
        }

        public final String getSku() {
            return this.sku;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == (other)) {
                return true;
            } else if (!(other instanceof Amazon)) {
                return false;
            } else {
                Amazon amazon = (Amazon) other;
                return Intrinsics.areEqual(this.sku, amazon.sku);
            }
        }

        @Override
        public final int hashCode() {
            // A null sku would make this throw, whereas equals and toString accept null.
            return this.sku.hashCode();
        }

        public static final class Companion {

            /**
             * Works for any Product subtype through getInApp. It returns null when the product has
             * no InApp or the InApp has no sku, rather than throwing as the Google version does
             * for unknown subtypes.
             */
            public static PurchaseRequest.Amazon fromProduct(Product product) {
                Intrinsics.checkNotNullParameter(product, "product");
                InApp inApp = product.getInApp();
                if (inApp != null) {
                    String sku = inApp.getSku();
                    if (sku != null) {
                        return new PurchaseRequest.Amazon(sku);
                    }
                }

                return null;
            }
        }
    }
}
