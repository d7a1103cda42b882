/*
 * Observer that reacts to each new membership State. Request errors, server errors and unknown
 * errors open a state dialog with a retry handler bound to the owning ProductObserver. A user
 * cancel does nothing. Any other state shows a one-line message through that observer's activity.
 * The owner is fixed at construction and read on every change.
 */
package app.wrappers;

import androidx.lifecycle.Observer;

import app.purchase.ProductObserver;
import app.purchase.RetryHandler;
import kotlin.jvm.internal.Intrinsics;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.ssgamelib.R;
import membership.dialog.StateDialogs;
import membership.HelperRegistry;

/**
 * Handles membership/purchase {@link State} changes: request, server and unknown
 * errors open a state dialog with a retry handler, other failures show a message.
 */
public final class MembershipStateObserver implements Observer {

    public MembershipStateObserver(Object owner) {
        this.owner = owner;
    }

    public final Object owner;

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        ProductObserver observer = (ProductObserver) this.owner;
        State state = (State) obj;
        Intrinsics.checkNotNullParameter(observer, "this$0");
        // A null state throws NullPointerException here, before any branch runs.
        state.getClass();
        // These four states plus UnknownError take the dialog path at the end; every other state
        // takes the message path.
        boolean isRequestError = state == State.HttpBadRequest || state == State.HttpRequestUnauthorized
                || state == State.HttpRequestTimeout || state == State.ServerError;
        if (!isRequestError && state != State.UnknownError) {
            androidx.fragment.app.FragmentActivity activity;
            String message;
            if (state == State.InvalidItem) {
                activity = observer.activity;
                message = androidx.lifecycle.UiUtils.getString(activity, R.string.membership_item_unavailable);
            } else if (state == State.GoogleBillingUnavailable) {
                activity = observer.activity;
                message = androidx.lifecycle.UiUtils.getString(activity, R.string.membership_googleplay_disconnected);
            } else if (state == State.AmazonBillingFailed) {
                activity = observer.activity;
                message = androidx.lifecycle.UiUtils.getString(activity, R.string.amazon_billing_failed);
            } else {
                // A user-cancelled purchase is silent: no message and no dialog.
                if (state == State.PurchaseUserCanceled) {
                    return;
                }
                activity = observer.activity;
                // In debug mode the raw state name is shown, as "Handle purchase Error " followed
                // by the state; otherwise a generic localized message is used.
                if (HelperRegistry.debugMode) {
                    message = "Handle purchase Error " + state;
                } else {
                    message = androidx.lifecycle.UiUtils.getString(activity, R.string.membership_unknown_error);
                }
            }
            androidx.lifecycle.UiUtils.showMessage(activity, message);
        } else {
            // RetryHandler is given the observer, so a retry can act through it.
            StateDialogs.showStateDialog(new StateDialogs.StatePparams(observer.activity, state, new RetryHandler(observer)));
        }
    }
}
