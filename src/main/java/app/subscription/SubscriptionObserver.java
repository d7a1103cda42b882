/*
 * Shows the purchase dialog for a purchasable product's status, grouping five statuses into three
 * dialogs. Any other non-null status is shown as a toast, and a null status does nothing. Each
 * dialog gets one PurchaseParams2 whose result goes to a PurchaseResultHandler for the owner.
 */
package app.subscription;

import androidx.lifecycle.Observer;
import androidx.lifecycle.UiUtils;

import app.purchase.ProductObserver;
import app.purchase.PurchaseResultHandler;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import membership.dialog.PurchaseDialogs;

/** A product that may be bought once the player confirms its purchase status: the matching purchase dialog. */
public final class SubscriptionObserver implements Observer<Product> {
    public final ProductObserver<Product> owner;

    public SubscriptionObserver(ProductObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Product product) {
        // Casts to Product.Interactive; a product of another type makes this throw
        // ClassCastException.
        String status = ((Product.Interactive) product).getPurchaseStatus();
        PurchaseDialogs.PurchaseParams2 params = new PurchaseDialogs.PurchaseParams2(owner.activity, product, new PurchaseResultHandler(owner));
        // Both login-required statuses lead to the same login prompt. Because equals is called on
        // the enum value, a null status never throws in these checks.
        if (Product.Interactive.PurchasableStatus.UnSubscribedSubsRequireLogin.getValue().equals(status)
                || Product.Interactive.PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue().equals(status)) {
            PurchaseDialogs.showLoginRequiredToPurchase(params);
        } else if (Product.Interactive.PurchasableStatus.SubscribedTotalSubsButCanPurchase.getValue().equals(status)
                || Product.Interactive.PurchasableStatus.PurchasedNcItemByOtherPidButCanPurchase.getValue().equals(status)) {

            PurchaseDialogs.showSubscribedCanPurchase(params);
        } else if (Product.Interactive.PurchasableStatus.SubscribedTotalSubsByOtherPidButCanPurchase.getValue().equals(status)) {
            PurchaseDialogs.showDuplicateSubscribe(params);
        } else if (status != null) {
            // The server's own message for the product.
            UiUtils.showMessage(owner.activity, status);
        }
    }
}
