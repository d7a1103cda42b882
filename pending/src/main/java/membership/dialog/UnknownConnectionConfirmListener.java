package membership.dialog;

import android.content.DialogInterface;

public final class UnknownConnectionConfirmListener implements DialogInterface.OnClickListener {
    public UnknownConnectionConfirmListener(StateDialogs.StatePparams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        StateDialogs.StatePparams $params = this.params;

        kotlin.jvm.functions.Function1<StateDialogs.StateAction, kotlin.Unit> function1 = $params.callback;
        // Confirm is the only action from the no-internet dialog. It is skipped when no callback
        // was given, but dismissal still happens.
        if (function1 != null) {
            function1.invoke(StateDialogs.StateAction.Confirm);
        }
        dialog.dismiss();
    }

    public final StateDialogs.StatePparams params;
}
