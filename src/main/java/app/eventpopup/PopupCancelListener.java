/*
 * Reports false to the result handler when the dialog is cancelled, for example by the back key or
 * a touch outside it. No dismiss call is made here, because cancelling a dialog already closes it.
 */
package app.eventpopup;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PopupCancelListener implements DialogInterface.OnCancelListener {
    public final Function1 onPopupClosed;

    public PopupCancelListener(PopupResultHandler popupResultHandler) {
        this.onPopupClosed = popupResultHandler;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Function1 function1 = this.onPopupClosed;
        Intrinsics.checkNotNullParameter(function1, "$onPopupClosed");
        function1.invoke(Boolean.FALSE);
    }
}
