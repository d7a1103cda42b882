package app.restore;

import androidx.lifecycle.Observer;

import app.purchase.ProductObserver;
import kr.co.sysavan.pinkfongid.membership.data.Product;

public final class RestoreObserver implements Observer<Product> {
    public final ProductObserver<Product> owner;

    public RestoreObserver(ProductObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Product product) {
    }
}
