package membership.dialog;

import android.content.DialogInterface;

public final class RetryOverConfirmListener implements DialogInterface.OnClickListener {
    public RetryOverConfirmListener(StateDialogs.StatePparams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        StateDialogs.StatePparams $params = this.params;

        kotlin.jvm.functions.Function1<StateDialogs.StateAction, kotlin.Unit> function1 = $params.callback;
        // The sole button of the retry-over dialog reports Confirm if a callback exists; dismissal
        // never depends on it.
        if (function1 != null) {
            function1.invoke(StateDialogs.StateAction.Confirm);
        }
        dialog.dismiss();
    }

    public final StateDialogs.StatePparams params;
}
