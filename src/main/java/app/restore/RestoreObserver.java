/*
 * Maps an unpurchasable product's status to a notice. Each of the three other-account statuses
 * gets its own dialog, then the two scheduled flags are checked, and any remaining non-null status
 * becomes a toast. Every dialog shares one NoticeParams whose handler is a ResultSwitchHandler for
 * the owner.
 */
package app.restore;

import androidx.lifecycle.Observer;
import androidx.lifecycle.UiUtils;

import app.purchase.ProductObserver;
import app.purchase.ResultSwitchHandler;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import membership.dialog.NonMemberDialogs;

/** A product that cannot be bought: the notice for its purchase status (some offer the sign-in). */
public final class RestoreObserver implements Observer<Product> {
    public final ProductObserver<Product> owner;

    public RestoreObserver(ProductObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Product product) {
        // The cast assumes the product is a Product.Interactive; any other Product type throws
        // ClassCastException here.
        Product.Interactive interactive = (Product.Interactive) product;
        String status = interactive.getPurchaseStatus();
        NonMemberDialogs.NoticeParams params = new NonMemberDialogs.NoticeParams(owner.activity, product, new ResultSwitchHandler(owner));
        // equals is called on the enum value, so a null status matches nothing and falls through
        // to the flag checks without throwing.
        if (Product.Interactive.UnPurchasableStatus.PurchasedNcItemByOtherPidAndRequireLogin.getValue().equals(status)) {
            NonMemberDialogs.showPurchasedOtherPidLogin(params);
        } else if (Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue().equals(status)) {
            NonMemberDialogs.showSubscribedOtherPidLogin(params);
        } else if (Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue().equals(status)) {
            NonMemberDialogs.showSubscribedOtherPid(params);
        } else if (interactive.isSubscriptionScheduled()) {
            // Reached only when no status matched, so a status dialog takes precedence over a
            // scheduled flag.
            NonMemberDialogs.showReadyForUpgrade(params);
        } else if (interactive.isScheduledForSale()) {
            NonMemberDialogs.showScheduledForSale(params);
        } else if (status != null) {
            // Already bought or subscribed, or the server's own message for the product.
            UiUtils.showMessage(owner.activity, interactive.getMessage() != null ? interactive.getMessage() : status);
        }
    }
}
