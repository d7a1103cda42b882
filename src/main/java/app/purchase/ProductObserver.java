/*
 * Each observe method subscribes one view-model event stream to a new handler object, with the
 * activity as lifecycle owner. Each handler receives this instance so it can reach both the
 * activity and the view model. Nothing is subscribed until the matching method is called.
 */
package app.purchase;

import androidx.fragment.app.FragmentActivity;

import app.membership.ProductViewModel;
import app.products.ProductsObserver;
import app.restore.RestoreObserver;
import app.subscription.SubscriptionObserver;

import app.errors.ErrorObserver;
import app.errors.RetryOverObserver;

import app.wrappers.MembershipStateObserver;

import kr.co.sysavan.pinkfongid.membership.data.Product;

/**
 * Binds the view model's event streams to handlers on the given activity.
 */
public final class ProductObserver<T extends Product> {

    /**
     * Read by handlers such as CallbackAdapter and PurchaseResultHandler to show messages on this
     * activity.
     */
    public final FragmentActivity activity;
    public final ProductViewModel<T> viewModel;

    public ProductObserver(FragmentActivity activity, ProductViewModel<T> viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    public void observeState() {
        viewModel.stateEventView.observe(activity, new MembershipStateObserver(this));
    }

    public void observeProducts() {
        viewModel.productsEventView.observe(activity, new ProductsObserver(1, this));
    }

    public void observeErrors() {
        viewModel.errorEventView.observe(activity, new ErrorObserver(4, this));

    }

    public void observeMessages() {
        // CallbackAdapter's onChanged casts its target to ProductObserver and shows each Integer
        // event as a message.
        viewModel.intEventView.observe(activity, new CallbackAdapter(this));
    }

    public void observeRetryOver() {
        viewModel.retryOverEventView.observe(activity, new RetryOverObserver(this));
    }

    public void observeRestore() {
        viewModel.restoreEventView.observe(activity, new RestoreObserver(this));
    }

    public void observeSubscription() {
        viewModel.subscriptionEventView.observe(activity, new SubscriptionObserver(this));
    }
}
