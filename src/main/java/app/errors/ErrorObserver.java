/*
 * Turns each failed-reload event, a pair of error state and attempt number, into a state dialog on
 * the owner's activity. The dialog's retry action carries that number back to the same owner.
 */
package app.errors;

import androidx.lifecycle.Observer;

import app.purchase.ProductObserver;
import app.purchase.RetryAction;
import kotlin.Pair;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.State;
import membership.dialog.StateDialogs;

/** A failed reload: the state dialog for its error, whose retry reloads as the next attempt. */
public final class ErrorObserver implements Observer<Pair<State, Integer>> {
    public final int kind;
    public final ProductObserver<Product> owner;

    public ErrorObserver(int kind, ProductObserver owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged(Pair<State, Integer> error) {
        // The pair's second value goes into RetryAction together with the owner, so the retry
        // knows which attempt it continues.
        StateDialogs.showStateDialog(new StateDialogs.StatePparams(owner.activity, error.getFirst(), new RetryAction(owner, error.getSecond())));
    }
}
