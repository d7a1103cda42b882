package game.ui;

import android.content.DialogInterface;

import ib.l_2;

import rb.a_2;

import sb.i_2;

/**
 * On cancel, onWrong runs first and then the wrapped listener. Either one may be null and is then
 * skipped.
 */
public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final KidsLockDialog owner;
    public final DialogInterface.OnCancelListener cancelListener;

    public DismissCancelListener(KidsLockDialog owner , DialogInterface.OnCancelListener cancelListener) {
        this.owner = owner;
        this.cancelListener = cancelListener;
    }
    @Override
    public final void onCancel(DialogInterface it) {
        i_2.f(owner , "this$0");
        final a_2<l_2> onWrong = owner.onWrong;
        if (onWrong != null) {
            onWrong.j();
        }
        final DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(it);
        }
    }
}
