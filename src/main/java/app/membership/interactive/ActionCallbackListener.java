/*
 * Handles a click on the membership screen by asking the host activity to refresh, but only when
 * the fragment's refresh policy allows it and the activity implements Refreshable.
 */
package app.membership.interactive;

import ui.MembershipFragment;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import membership.Refreshable;

public final class ActionCallbackListener implements View.OnClickListener {
    public final MembershipFragment owner;

    public ActionCallbackListener(MembershipFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MembershipFragment fragment = this.owner;
        if (fragment.refreshPolicy.isRefreshable()) {
            FragmentActivity requireActivity = fragment.requireActivity();
            // The host activity does not have to implement Refreshable; when it does not, the cast
            // is skipped and the click does nothing.
            Refreshable refreshable = requireActivity instanceof Refreshable ? (Refreshable) requireActivity : null;
            if (refreshable != null) {
                refreshable.refresh();
            }
        }
    }
}
