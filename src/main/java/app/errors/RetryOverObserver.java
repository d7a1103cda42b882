/*
 * Reacts to the retry-over event by opening the state dialog in State.RetryOver on the owner's
 * activity, with a RetryHandler bound to that same owner.
 */
package app.errors;

import androidx.lifecycle.Observer;

import app.purchase.ProductObserver;
import app.purchase.RetryHandler;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.State;
import membership.dialog.StateDialogs;

/** The reload gave up after its last attempt: the retry-over dialog. */
public final class RetryOverObserver implements Observer<Object> {
    public final ProductObserver<Product> owner;

    public RetryOverObserver(ProductObserver owner) {
        this.owner = owner;
    }

    /**
     * The event value carries nothing; only its arrival matters.
     */
    @Override
    public void onChanged(Object ignored) {
        StateDialogs.showStateDialog(new StateDialogs.StatePparams(owner.activity, State.RetryOver, new RetryHandler(owner)));
    }
}
