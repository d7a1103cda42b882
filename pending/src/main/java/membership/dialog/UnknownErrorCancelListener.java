package membership.dialog;

import android.content.DialogInterface;

public final class UnknownErrorCancelListener implements DialogInterface.OnClickListener {
    public UnknownErrorCancelListener(StateDialogs.StatePparams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        StateDialogs.StatePparams $params = this.params;

        kotlin.jvm.functions.Function1<StateDialogs.StateAction, kotlin.Unit> function1 = $params.callback;
        // A null callback is allowed for state dialogs. Cancel is then skipped, but dismiss()
        // still runs.
        if (function1 != null) {
            function1.invoke(StateDialogs.StateAction.Cancel);
        }
        dialog.dismiss();
    }

    public final StateDialogs.StatePparams params;
}
