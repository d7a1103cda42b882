package membership.dialog;

import android.content.DialogInterface;

public final class ServerErrorCancelListener implements DialogInterface.OnClickListener {
    public ServerErrorCancelListener(StateDialogs.StatePparams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        StateDialogs.StatePparams $params = this.params;

        kotlin.jvm.functions.Function1<StateDialogs.StateAction, kotlin.Unit> function1 = $params.callback;
        // The callback is optional in StatePparams. When it is null, the click only dismisses and
        // Cancel is dropped.
        if (function1 != null) {
            function1.invoke(StateDialogs.StateAction.Cancel);
        }
        dialog.dismiss();
    }

    public final StateDialogs.StatePparams params;
}
