package membership.dialog;

import android.content.DialogInterface;

public final class RetryOverConfirmListener implements DialogInterface.OnClickListener {
    public RetryOverConfirmListener(StateDialogs.StatePparams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        StateDialogs.StatePparams $params = this.params;

        rb.l_2<StateDialogs.StateAction, ib.l_2> function1 = $params.callback;
        // The sole button of the retry-over dialog reports Confirm if a callback exists; dismissal
        // never depends on it.
        if (function1 != null) {
            function1.b(StateDialogs.StateAction.Confirm);
        }
        dialog.dismiss();
    }

    public final StateDialogs.StatePparams params;
}
