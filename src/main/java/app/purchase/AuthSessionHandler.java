/*
 * Handles sign-in results for the product screen. startAuth hooks a login observer to the view
 * model's product-selection events. onActivityResult turns the returned intent for request codes
 * 257 and 8224 into a result object and ignores any other code. A successful result reloads
 * products, except under 8224 when a token set through setToken is pending; that token goes to
 * requestUrl once and is then cleared. A failed result that is not a user cancel shows its error
 * message, if there is one.
 */
package app.purchase;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.UiUtils;

import garnofen.AuthError;
import garnofen.PinkfongID;
import app.login.LoginRequestObserver;
import app.membership.ProductViewModel;

public final class AuthSessionHandler implements AuthResultHandler {

    public final ProductViewModel<?> viewModel;
    /**
     * Pending token, read only by the 8224 branch; null means no token is waiting.
     */
    public String accessToken;

    public AuthSessionHandler(ProductViewModel<?> viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void startAuth(FragmentActivity activity) {
        // View Model 이벤트 트리거
        viewModel.selectedProductEventView.observe(activity, new LoginRequestObserver(this, activity));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both branches build the result the same way and differ only in what success does.
        if (requestCode == 257) {
            PinkfongID.UserCancelledResult result;
            if (data != null) {
                net.openid.appauth.AuthorizationException exception = net.openid.appauth.AuthorizationException.fromIntent(data);
                AuthError error = exception != null ? AuthError.Companion.from(exception) : null;
                data.getStringExtra("access_token");
                // The second argument is true for any resultCode except RESULT_CANCELED, so
                // RESULT_OK gives true and RESULT_CANCELED gives false; the error comes from an
                // AuthorizationException carried by the intent, or is null.
                result = new PinkfongID.UserCancelledResult(error, resultCode != Activity.RESULT_CANCELED);
            } else {
                result = new PinkfongID.UserCancelledResult(null, resultCode != Activity.RESULT_CANCELED);
            }

            if (result.getSuccess()) {
                viewModel.loadProducts();
            } else if (!result.getSuccess() && !result.isUserCancelled()) {
                String msg = result.errorMessage();
                if (msg != null)
                    UiUtils.showMessage(activity, msg);
            }
        } else if (requestCode == 8224) {
            PinkfongID.UserCancelledResult result;
            if (data != null) {
                net.openid.appauth.AuthorizationException exception = net.openid.appauth.AuthorizationException.fromIntent(data);
                AuthError error = exception != null ? AuthError.Companion.from(exception) : null;
                data.getStringExtra("access_token");
                result = new PinkfongID.UserCancelledResult(error, resultCode != Activity.RESULT_CANCELED);
            } else {
                result = new PinkfongID.UserCancelledResult(null, resultCode != Activity.RESULT_CANCELED);
            }

            if (result.getSuccess()) {
                // A value stored through setToken is consumed once; otherwise products are reloaded
                String token = this.getToken();
                if (token != null) {
                    viewModel.requestUrl(token);
                    // Cleared before returning so the next successful 8224 result reloads products
                    // instead of reusing this token.
                    this.setToken(null);
                    return;
                }
                viewModel.loadProducts();
            } else if (!result.getSuccess() && !result.isUserCancelled()) {
                String msg = result.errorMessage();
                if (msg != null)
                    UiUtils.showMessage(activity, msg);
            }
        }
    }

    @Override
    public String getToken() {
        return this.accessToken;
    }

    @Override
    public void setToken(String token) {
        this.accessToken = token;
    }
}
