package app.membership.interactive;

import android.view.View;

import garnofen.PinkfongID;
import callback.RestoreContinuation;
import membership.HelperRegistry;

public final class AccessTokenCopyListener implements View.OnClickListener {
    public final ItemDeleteFragment owner;

    public AccessTokenCopyListener(ItemDeleteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ItemDeleteFragment fragment = this.owner;
        // The click only starts the access-token request. The copy itself runs in
        // RestoreContinuation once the token arrives.
        PinkfongID.INSTANCE.requestAccessTokenAsync(new RestoreContinuation(fragment));
    }
}
