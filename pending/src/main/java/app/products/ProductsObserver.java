package app.products;

import androidx.lifecycle.Observer;

import app.purchase.ProductObserver;
import kr.co.sysavan.pinkfongid.membership.data.Product;

public final class ProductsObserver implements Observer<Product> {
    public final ProductObserver<Product> owner;

    public ProductsObserver(int kind, ProductObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Product product) {
    }
}
