/*
 * One click listener class serves two unrelated targets, chosen by kind. When kind is 0, target is
 * a KidsLockDialog and the click cancels it. Any other kind treats target as a MembershipFragment
 * and opens membership through the host activity.
 */
package game.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import membership.MembershipHost;

import kotlin.jvm.internal.Intrinsics;

import ui.MembershipFragment;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each branch casts target to the type its kind expects, so a mismatched pair fails with
        // ClassCastException on the first click.
        switch (kind) {
            case 0: {
                Dialog dialog = (KidsLockDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.cancel();
                return;
            }
            default: {
                MembershipFragment this$0 = (MembershipFragment) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // When clickGuard.canClick is false the click is dropped.
                if (this$0.clickGuard.canClick()) {
                    FragmentActivity hostActivity = this$0.getActivity();
                    MembershipHost membershipDialog = null;
                    // A null activity, or one that does not implement MembershipHost, leaves
                    // membershipDialog null, and the click then does nothing.
                    if (hostActivity instanceof MembershipHost) {
                        membershipDialog = (MembershipHost) hostActivity;
                    }
                    if (membershipDialog != null) {
                        membershipDialog.openMembership();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
