/*
 * Reloads the product list through the membership fragment's view model each time the refresh view
 * is clicked, with no check on fragment or load state.
 */
package app.membership.interactive;

import ui.MembershipFragment;
import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final MembershipFragment owner;

    public RefreshClickListener(MembershipFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MembershipFragment fragment = this.owner;
        fragment.getViewModel().loadProducts();
    }
}
