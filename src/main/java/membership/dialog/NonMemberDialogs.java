/*
 * Six entry points each build a non-cancelable AlertDialog with one fixed message resource and one
 * or two buttons, then pass the builder to DialogSupport.createChecked. Each button gets a
 * listener that holds the same NoticeParams; the listener reports a NoticeAction to
 * params.callback and then dismisses the dialog. Only NoticeLoginListener reports Login, and every
 * other notice listener reports Confirm. The callback therefore sees Login only from the two
 * login-related dialogs. The product field is carried along but is read only by toString, hashCode
 * and equals.
 */
package membership.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.purchase.ResultSwitchHandler;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.ssgamelib.R;
import ui.DialogSupport;

public final class NonMemberDialogs {

    /**
     * The single button carries a confirm label, but its NoticeLoginListener reports Login.
     * Pressing it therefore always delivers NoticeAction.Login to the callback, never Confirm.
     */
    public static void showPurchasedOtherPidLogin(NoticeParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.purchased_nc_item_by_other_pid_and_require_login);
        AlertDialog.Builder withButtons = builder.setNegativeButton(R.string.membership_confirm, new NoticeLoginListener(params));
        // setCancelable(false) stops the back key and outside touches from closing the dialog. It
        // closes only through a button, and every button invokes the callback before dismissing.
        withButtons.setCancelable(false);
        DialogSupport.createChecked(withButtons, "Builder(params.context)\n\u2026se)\n            .create()");
    }

    /**
     * The cancel button reports Confirm through RequireLoginCancelListener, and the positive
     * button reports Login. The callback tells the two choices apart only by these two values.
     */
    public static void showSubscribedOtherPidLogin(NoticeParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.subscribed_subs_by_other_pid_and_require_login);
        AlertDialog.Builder withButtons = builder.setNegativeButton(R.string.membership_cancel, new RequireLoginCancelListener(params))
                .setPositiveButton(R.string.membership_do_login, new NoticeLoginListener(params));
        withButtons.setCancelable(false);
        DialogSupport.createChecked(withButtons, "Builder(params.context)\n\u2026se)\n            .create()");
    }

    /**
     * One button, which reports Confirm through SubscriptionConfirmListener.
     */
    public static void showSubscribedOtherPid(NoticeParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.subscribed_subs_by_other_pid);
        AlertDialog.Builder withButtons = builder.setNegativeButton(R.string.membership_confirm, new SubscriptionConfirmListener(params));
        withButtons.setCancelable(false);
        DialogSupport.createChecked(withButtons, "Builder(params.context)\n\u2026se)\n            .create()");
    }

    /**
     * Same one-button shape as showSubscribedOtherPid, with GenericConfirmListener reporting
     * Confirm.
     */
    public static void showNotSupportedCountry(NoticeParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.not_supported_country);
        AlertDialog.Builder withButtons = builder.setNegativeButton(R.string.membership_confirm, new GenericConfirmListener(params));
        withButtons.setCancelable(false);
        DialogSupport.createChecked(withButtons, "Builder(params.context)\n\u2026se)\n            .create()");
    }

    /**
     * One button, which reports Confirm through ReadyForUpgradeListener.
     */
    public static void showReadyForUpgrade(NoticeParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.ready_for_down_up_grade);
        AlertDialog.Builder withButtons = builder.setNegativeButton(R.string.membership_confirm, new ReadyForUpgradeListener(params));
        withButtons.setCancelable(false);
        DialogSupport.createChecked(withButtons, "Builder(params.context)\n\u2026se)\n            .create()");
    }

    /**
     * One button, which reports Confirm through ScheduledSaleListener.
     */
    public static void showScheduledForSale(NoticeParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.scheduled_for_sale);
        AlertDialog.Builder withButtons = builder.setNegativeButton(R.string.membership_confirm, new ScheduledSaleListener(params));
        withButtons.setCancelable(false);
        DialogSupport.createChecked(withButtons, "Builder(params.context)\n\u2026se)\n            .create()");
    }

    /**
     * Immutable holder passed unchanged from a show method to each of its button listeners.
     * Equality and hashing cover all three fields, so two holders match only if their callbacks
     * are also equal.
     */
    public static final class NoticeParams {
        public final Context context;
        public final Product product;
        public final kotlin.jvm.functions.Function1<NoticeAction, kotlin.Unit> callback;

        @Override
        public String toString() {
            return "Params(context=" + this.context + ", product=" + this.product + ", callback=" + this.callback + ")";
        }

        @Override
        public int hashCode() {
            // Example: context hash 1, product hash 2 and callback hash 3 give 1*31=31, then
            // (2+31)*31=1023, then 1023+3=1026. Int overflow wraps silently.
            int hashCode = this.context.hashCode() * 31;
            int hashCode2 = (this.product.hashCode() + hashCode) * 31;
            return this.callback.hashCode() + hashCode2;
        }

        @Override
        public boolean equals(Object obj) {
            // Identity short-circuits first; otherwise all three fields must match through
            // Intrinsics.areEqual.
            if (this != obj) {
                if (obj instanceof NoticeParams) {
                    NoticeParams noticeParams = (NoticeParams) obj;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.context, noticeParams.context) && kotlin.jvm.internal.Intrinsics.areEqual(this.product, noticeParams.product) && kotlin.jvm.internal.Intrinsics.areEqual(this.callback, noticeParams.callback)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        /**
         * The ResultSwitchHandler is stored in the kotlin.jvm.functions.Function1 field. Null is not rejected here, yet
         * hashCode and every notice listener dereference it.
         */
        public NoticeParams(FragmentActivity context, Product product2, ResultSwitchHandler function1) {
            this.context = context;
            this.product = product2;
            this.callback = function1;
        }
    }

    /**
     * The only two outcomes a notice dialog delivers. No value stands for closing without a
     * choice, because none of these dialogs can be cancelled.
     */
    public enum NoticeAction {
        Confirm,
        Login
    }
}
