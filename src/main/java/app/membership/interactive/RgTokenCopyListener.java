/*
 * Copies the use case's rg token to the clipboard under the label "rg_token" and shows a message
 * containing the token, or a null notice when there is no token.
 */
package app.membership.interactive;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.UiUtils;

public final class RgTokenCopyListener implements View.OnClickListener {
    public final ItemDeleteFragment owner;

    public RgTokenCopyListener(ItemDeleteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ItemDeleteFragment fragment = this.owner;
        String rgToken = fragment.getItemViewModel().useCase.getRgToken();
        Context context = fragment.requireContext();
        String msg;
        // With no token the clipboard is left unchanged and only the notice is shown.
        if (rgToken == null) {
            msg = "RgToken NULL!";
        } else {
            // The result of getClipboardManager is cast, so it must be a ClipboardManager, or the
            // click throws ClassCastException.
            ClipboardManager clip = (ClipboardManager) fragment.getClipboardManager();
            clip.setPrimaryClip(ClipData.newPlainText("rg_token", rgToken));
            msg = "Rg Token 클립보드에 저장!! " + rgToken;
        }
        UiUtils.showMessage(context, msg);
    }
}
