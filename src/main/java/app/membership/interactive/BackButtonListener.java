/*
 * Closes the membership fragment's host activity when the back view is clicked; requireActivity
 * throws if the fragment is not attached at that moment.
 */
package app.membership.interactive;

import ui.MembershipFragment;
import android.view.View;

public final class BackButtonListener implements View.OnClickListener {
    public final MembershipFragment owner;

    public BackButtonListener(MembershipFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MembershipFragment fragment = this.owner;
        fragment.requireActivity().finish();
    }
}
