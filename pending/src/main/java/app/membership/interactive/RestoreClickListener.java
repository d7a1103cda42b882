package app.membership.interactive;

import android.view.View;

import auth.AuthClient;
import callback.RestoreContinuation;
import membership.HelperRegistry;

public final class RestoreClickListener implements View.OnClickListener {
    public final ItemDeleteFragment owner;

    public RestoreClickListener(ItemDeleteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ItemDeleteFragment fragment = this.owner;
        // The click only starts the access-token request. The restore itself runs in
        // RestoreContinuation once the token arrives.
        AuthClient.requestAccessTokenAsync(HelperRegistry.get(), new RestoreContinuation(fragment));
    }
}
