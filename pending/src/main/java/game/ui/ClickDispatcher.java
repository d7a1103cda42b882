package game.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.t_2;

import membership.MembershipHost;

import sb.i_2;

import ui.MembershipFragment;

/**
 * kind 0 requires a KidsLockDialog target. Any other kind requires a MembershipFragment. A
 * mismatched target throws ClassCastException at the cast.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Dialog dialog = (KidsLockDialog) target;
                i_2.f(dialog, "this$0");
                dialog.cancel();
                return;
            }
            default: {
                MembershipFragment this$0 = (MembershipFragment) target;
                i_2.f(this$0, "this$0");
                // Acts only when clickGuard allows it. The host activity must also implement
                // MembershipHost; otherwise the click does nothing.
                if (this$0.clickGuard.canClick()) {
                    t_2 hostActivity = this$0.H();
                    MembershipHost membershipDialog = null;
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
