package app.login;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.purchase.AuthSessionHandler;
import kr.co.sysavan.pinkfongid.membership.data.Product;

/**
 * A product the player wants to buy before signing in: its SKU is kept in the handler and the
 * sign-in starts under request code 8224, whose success replays the purchase decision.
 */
public final class LoginRequestObserver implements Observer<Product> {
    public final AuthSessionHandler handler;
    public final FragmentActivity activity;

    public LoginRequestObserver(AuthSessionHandler handler, FragmentActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onChanged(Product product) {
        if (product == null || product.getInApp() == null) return;
        handler.setToken(product.getInApp().getSku());
        handler.viewModel.showDialog(activity, 8224);
    }
}
