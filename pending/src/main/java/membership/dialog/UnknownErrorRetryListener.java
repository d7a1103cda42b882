package membership.dialog;

import android.content.DialogInterface;

public final class UnknownErrorRetryListener implements DialogInterface.OnClickListener {
    public UnknownErrorRetryListener(StateDialogs.StatePparams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        StateDialogs.StatePparams $params = this.params;

        kotlin.jvm.functions.Function1<StateDialogs.StateAction, kotlin.Unit> function1 = $params.callback;
        // Guarded call: a StatePparams built with a null callback still closes the dialog without
        // reporting Retry.
        if (function1 != null) {
            function1.invoke(StateDialogs.StateAction.Retry);
        }
        dialog.dismiss();
    }

    public final StateDialogs.StatePparams params;
}
