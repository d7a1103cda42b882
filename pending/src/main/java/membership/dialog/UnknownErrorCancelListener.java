package membership.dialog;

import android.content.DialogInterface;

public final class UnknownErrorCancelListener implements DialogInterface.OnClickListener {
    public UnknownErrorCancelListener(StateDialogs.StatePparams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        StateDialogs.StatePparams $params = this.params;

        rb.l_2<StateDialogs.StateAction, ib.l_2> function1 = $params.callback;
        // A null callback is allowed for state dialogs. Cancel is then skipped, but dismiss()
        // still runs.
        if (function1 != null) {
            function1.b(StateDialogs.StateAction.Cancel);
        }
        dialog.dismiss();
    }

    public final StateDialogs.StatePparams params;
}
