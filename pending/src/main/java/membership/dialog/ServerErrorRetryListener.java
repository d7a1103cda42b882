package membership.dialog;

import android.content.DialogInterface;

public final class ServerErrorRetryListener implements DialogInterface.OnClickListener {
    public ServerErrorRetryListener(StateDialogs.StatePparams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        StateDialogs.StatePparams $params = this.params;

        // Retry is reported only when a callback was supplied; the dialog is dismissed either way.
        kotlin.jvm.functions.Function1<StateDialogs.StateAction, kotlin.Unit> function1 = $params.callback;
        if (function1 != null) {
            function1.invoke(StateDialogs.StateAction.Retry);
        }
        dialog.dismiss();
    }

    public final StateDialogs.StatePparams params;
}
