/*
 * Cancel handler for KidsLockDialog that first calls the dialog's onWrong callback and then
 * forwards the cancel to the wrapped listener. Either one may be null and is then skipped.
 */
package game.ui;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final KidsLockDialog owner;
    public final DialogInterface.OnCancelListener cancelListener;

    public DismissCancelListener(KidsLockDialog owner , DialogInterface.OnCancelListener cancelListener) {
        this.owner = owner;
        this.cancelListener = cancelListener;
    }
    @Override
    public final void onCancel(DialogInterface it) {
        Intrinsics.checkNotNullParameter(owner , "this$0");
        final Function0<Unit> onWrong = owner.getOnWrong();
        if (onWrong != null) {
            onWrong.invoke();
        }
        // Forwarding happens after onWrong, so the wrapped listener always sees the cancel second.
        final DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(it);
        }
    }
}
