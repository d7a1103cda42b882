package app.products;

import androidx.lifecycle.Observer;

import app.purchase.ProductObserver;
import app.purchase.PurchaseResultHandler;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import membership.dialog.PurchaseDialogs;

/** kind 1: a product that may be bought at once goes to the purchase (behind the kids lock). */
public final class ProductsObserver implements Observer<Product> {
    public final int kind;
    public final ProductObserver<Product> owner;

    public ProductsObserver(int kind, ProductObserver owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged(Product product) {
        // Case 2 is the purchase choice of the purchase dialogs.
        new PurchaseResultHandler(owner).invoke(new PurchaseDialogs.PurchaseResult(2, product));
    }
}
