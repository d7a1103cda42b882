/*
 * Key listener that closes a PopupOverlay on the back key and reports false, meaning no OK, to the
 * result handler.
 */
package app.eventpopup;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PopupBackKeyListener implements View.OnKeyListener {
    public final PopupOverlay popup;

    public final Function1 onPopupClosed;

    public PopupBackKeyListener(PopupOverlay popupOverlay, PopupResultHandler popupResultHandler) {
        this.popup = popupOverlay;
        this.onPopupClosed = popupResultHandler;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean z = false;
        PopupOverlay popupOverlay = this.popup;
        Function1 popupResultHandler = this.onPopupClosed;
        Intrinsics.checkNotNullParameter(popupOverlay, "this$0");
        Intrinsics.checkNotNullParameter(popupResultHandler, "$onPopupClosed");
        // 뒤로가기 키를 뗐을 때 팝업을 닫는다
        if (i == KeyEvent.KEYCODE_BACK) {
            // Both the down and the up event of back are consumed, so the key never reaches other
            // handlers. Acting only on the up event runs dismiss and the handler once per press.
            // Other keys return false and pass on.
            z = true;
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                popupOverlay.dismiss();
                popupResultHandler.invoke(Boolean.FALSE);
            }
        }

        return z;
    }
}
