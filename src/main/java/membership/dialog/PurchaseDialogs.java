/*
 * Three entry points build non-cancelable two-button AlertDialogs for purchase situations and pass
 * each builder to DialogSupport.createChecked. The buttons from this package wrap the outcome in a
 * PurchaseResult and hand it to params.callback before dismissing. Code 1 carries a null product,
 * and code 2 carries params.product. Two buttons instead use ActionClickListener and
 * LogoutClickListener from the membership package; both are constructed with the number 1 and the
 * same PurchaseParams2. The callback comes from a PurchaseResultHandler given at construction.
 */
package membership.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.purchase.PurchaseResultHandler;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.ssgamelib.R;
import membership.ActionClickListener;
import membership.LogoutClickListener;
import ui.DialogSupport;

public final class PurchaseDialogs {

    /**
     * Cancel yields PurchaseResult(1, null). The login button is handed to ActionClickListener
     * with the number 1.
     */
    public static void showLoginRequiredToPurchase(PurchaseParams2 params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.require_login_when_purchase_subs);
        AlertDialog.Builder withButtons = builder.setNegativeButton(R.string.membership_cancel, new ReturnCaseOneListener(params))
                .setPositiveButton(R.string.membership_do_login, new ActionClickListener(1, params));
        withButtons.setCancelable(false);
        DialogSupport.createChecked(withButtons, "Builder(params.context)\n\u2026se)\n            .create()");
    }

    /**
     * Cancel is wired to LogoutClickListener rather than to a ReturnCase listener. Purchase yields
     * code 2 with the params product.
     */
    public static void showSubscribedCanPurchase(PurchaseParams2 params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.subscribed_subs_but_can_purchase);
        AlertDialog.Builder withButtons = builder.setNegativeButton(R.string.membership_cancel, new LogoutClickListener(1, params))
                .setPositiveButton(R.string.membership_purchase, new ReturnCaseTwoListener(params));
        withButtons.setCancelable(false);
        DialogSupport.createChecked(withButtons, "Builder(params.context)\n\u2026se)\n            .create()");
    }

    /**
     * Both choices report through this package: cancel purchase gives code 1 with no product, and
     * purchase gives code 2 with params.product.
     */
    public static void showDuplicateSubscribe(PurchaseParams2 params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.duplicate_subscribe);
        AlertDialog.Builder withButtons = builder.setNegativeButton(R.string.membership_cancel_purchase, new ReturnCaseOneNullListener(params))
                .setPositiveButton(R.string.membership_purchase, new ReturnCaseTwoAltListener(params));
        withButtons.setCancelable(false);
        DialogSupport.createChecked(withButtons, "Builder(params.context)\n\u2026se)\n            .create()");
    }

    /**
     * Value the purchase listeners send to the callback. Equality compares the int code and the
     * product, so any two code-1 results from these listeners are equal, since both products are
     * null.
     */
    public static final class PurchaseResult {
        // Result case as an int code (1, 2 or 3)
        public final int returnCase;
        public final Product product;

        @Override
        public String toString() {
            return "ReturnData(case=" + this.returnCase + ", product=" + this.product + ")";
        }

        @Override
        public int hashCode() {
            // product may be null and then counts as 0.
            int hashCode = this.returnCase * 31;
            // Example: code 2 with a product hash of 100 gives 2*31+100=162; code 1 with a null
            // product gives 31.
            Product product2 = this.product;
            return hashCode + (product2 == null ? 0 : product2.hashCode());
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof PurchaseResult) {
                    PurchaseResult purchaseResult = (PurchaseResult) obj;
                    // Int codes compare by value; product goes through Intrinsics.areEqual, which the
                    // null-product case 1 also passes through.
                    if (this.returnCase == purchaseResult.returnCase && kotlin.jvm.internal.Intrinsics.areEqual(this.product, purchaseResult.product)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        public PurchaseResult() {
            throw null;
        }

        public PurchaseResult(int returnCase, Product product2) {
            this.returnCase = returnCase;
            this.product = product2;
        }
    }

    /**
     * Holder for context, product and callback. Unlike PurchaseResult, its hashCode dereferences
     * all three fields, so a null product or callback makes hashCode throw NullPointerException.
     */
    public static final class PurchaseParams2 {
        public final Context context;
        public final Product product;
        public final kotlin.jvm.functions.Function1<PurchaseResult, kotlin.Unit> callback;

        @Override
        public String toString() {
            return "Params(context=" + this.context + ", product=" + this.product + ", callback=" + this.callback + ")";
        }

        @Override
        public int hashCode() {
            int hashCode = this.context.hashCode() * 31;
            int hashCode2 = (this.product.hashCode() + hashCode) * 31;
            return this.callback.hashCode() + hashCode2;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof PurchaseParams2) {
                    PurchaseParams2 params2 = (PurchaseParams2) obj;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.context, params2.context) && kotlin.jvm.internal.Intrinsics.areEqual(this.product, params2.product) && kotlin.jvm.internal.Intrinsics.areEqual(this.callback, params2.callback)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        /**
         * Storing the PurchaseResultHandler in the callback field requires it to be a Function1
         * from PurchaseResult to Unit. No argument is null-checked.
         */
        public PurchaseParams2(FragmentActivity context2, Product product2, PurchaseResultHandler function1) {
            this.context = context2;
            this.product = product2;
            this.callback = function1;
        }
    }
}
