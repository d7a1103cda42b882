package app.subscription;

import androidx.lifecycle.Observer;

import app.purchase.ProductObserver;
import kr.co.sysavan.pinkfongid.membership.data.Product;

public final class SubscriptionObserver implements Observer<Product> {
    public final ProductObserver<Product> owner;

    public SubscriptionObserver(ProductObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Product product) {
    }
}
