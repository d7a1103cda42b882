/*
 * Forwards every AuthResultHandler call unchanged to a wrapped AuthSessionHandler, so token state
 * and result handling live entirely in that handler.
 */
package app.purchase;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public final class DelegatingHandler implements AuthResultHandler {

    public final AuthResultHandler delegate;

    /**
     * Only an AuthSessionHandler is accepted, though the field is typed as the interface.
     */
    public DelegatingHandler(AuthSessionHandler authResultHandler) {
        this.delegate = authResultHandler;
    }

    @Override
    public void startAuth(FragmentActivity activity) {
        delegate.startAuth(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public String getToken() {
        return delegate.getToken();
    }

    @Override
    public void setToken(String token) {
        delegate.setToken(token);
    }
}
