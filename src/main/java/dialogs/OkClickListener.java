package dialogs;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

/** The OK button of an event popup dialog: reports true to the handler. */
public final class OkClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function1<Boolean, ?> handler;

    public OkClickListener(int kind, Function1<Boolean, ?> handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.invoke(Boolean.TRUE);
    }
}
