/*
 * Click listener for the overlay's OK control. Reporting true makes PopupResultHandler start the
 * update job, write the OK logs and, if enabled, open the event URL.
 */
package app.eventpopup;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PopupOkListener implements View.OnClickListener {
    public final PopupOverlay popup;

    public final Function1 onPopupClosed;

    public PopupOkListener(PopupOverlay popupOverlay, PopupResultHandler popupResultHandler) {
        this.popup = popupOverlay;
        this.onPopupClosed = popupResultHandler;
    }

    @Override
    public final void onClick(View view) {
        PopupOverlay popupOverlay = this.popup;
        Function1 popupResultHandler = this.onPopupClosed;
        Intrinsics.checkNotNullParameter(popupOverlay, "this$0");
        Intrinsics.checkNotNullParameter(popupResultHandler, "$onPopupClosed");
        // Dismiss runs before the handler, as in the close and back paths.
        popupOverlay.dismiss();
        popupResultHandler.invoke(Boolean.TRUE);
    }
}
