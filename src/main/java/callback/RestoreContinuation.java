package callback;

import android.content.ClipData;

import androidx.lifecycle.UiUtils;

import app.membership.interactive.ItemDeleteFragment;
import garnofen.PinkfongID;
import kr.co.sysavan.sscore.SSAppHolder;

/** The test screen's access-token button: the fresh token goes to the clipboard (label "access_token"). */
public final class RestoreContinuation implements PinkfongID.AccessTokenListener {
    public final ItemDeleteFragment fragment;

    public RestoreContinuation(ItemDeleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(PinkfongID.AccessTokenResult result) {
        // The token arrives on the IO dispatcher; the clipboard and the message need the main thread.
        SSAppHolder.getMainHandler().post(() -> {
            String token = result.getAccessToken();
            if (token.isEmpty()) {
                UiUtils.showMessage(SSAppHolder.getSharedApplication(), "Access token NULL! " + result.errorMessage());
                return;
            }
            fragment.getClipboardManager().setPrimaryClip(ClipData.newPlainText("access_token", token));
            UiUtils.showMessage(SSAppHolder.getSharedApplication(), "Access token 클립보드에 저장!! " + token);
        });
    }
}
