/*
 * Runs one AppAuth authorization request and turns its outcome into a token exchange or a finished
 * result. The request arrives as JSON in the "authRequest" extra, or in saved state after
 * recreation. The first onResume launches AuthorizationManagementActivity with a Custom Tab or
 * plain browser intent. On Lollipop and later the answer comes back through authLauncher. Below
 * Lollipop it comes back through pending intents that re-deliver this activity with an
 * "extrafailed" extra, which onResume reads. handleAuthResponse reports the outcome to PinkfongID
 * and then either starts the code exchange or finishes with an error intent. authStarted and
 * authRequest are saved so that a recreated activity does not start the flow a second time.
 */
package kr.co.sysavan.pinkfongid;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import java.util.Collections;
import java.util.Map;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenRequest;

import garnofen.PinkfongID;
import garnofen.TokenRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class PIDManagementActivity extends AppCompatActivity {

    /**
     * It is registered in the constructor because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    public final ActivityResultLauncher<Intent> authLauncher;
    /**
     * It keeps onResume from launching the request more than once and survives recreation through
     * onSaveInstanceState.
     */
    public boolean authStarted;
    /**
     * Once true, onBackPressed is ignored.
     */
    public boolean responseReceived;
    /**
     * restoreState sets it, and onResume and onSaveInstanceState dereference it.
     */
    public AuthorizationRequest authRequest;
    public final boolean isLollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public PIDManagementActivity() {
        ActivityResultContract<Intent, ActivityResult> contract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultCallback<ActivityResult> callback = it -> {
            int resultCode = it.getResultCode();
            Intent data = it.getData();
            // Any result code other than RESULT_CANCELED counts as finished; for example,
            // RESULT_OK gives isFinish true.
            handleAuthResponse(data, resultCode != RESULT_CANCELED);
        };
        authLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle state;
        // On a fresh launch the extras hold the request. After recreation the saved bundle holds
        // the same keys, written by onSaveInstanceState.
        if (savedInstanceState == null) {
            state = getIntent().getExtras();
        } else {
            state = savedInstanceState;
        }
        restoreState(state);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Below Lollipop the pending intents re-deliver this activity through CLEAR_TOP and
        // SINGLE_TOP. Storing the new intent lets onResume read its "extrafailed" extra through
        // getIntent().
        if (! isLollipopOrLater) {
            setIntent(intent);
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    @Override
    public final void onResume() {
        super.onResume();
        // The completion pending intent carries extrafailed=true, so the response is processed.
        // The cancel intent carries false, which handleAuthResponse treats as a user cancel. The
        // launch intent has no such extra, so the first resume skips this step.
        if (authStarted && ! isLollipopOrLater && getIntent().hasExtra("extrafailed")) {
            boolean failed = getIntent().getBooleanExtra("extrafailed", false);
            handleAuthResponse(getIntent(), failed);
        }
        // This runs once per request. authStarted is set below and saved, so returning from the
        // browser does not relaunch the request.
        if (! authStarted) {
            AuthorizationService authService = PinkfongID.INSTANCE.getAuthService();
            CustomTabsIntent.Builder builder = authService.createCustomTabsIntentBuilder(authRequest.toUri());
            builder.setShowTitle(true);
            builder.enableUrlBarHiding();
            CustomTabsIntent customTabsIntent = builder.build();
            authService = PinkfongID.INSTANCE.getAuthService();
            Uri uri = authRequest.toUri();
            Intent intent;
            // The browser descriptor decides between the Custom Tabs intent and a plain
            // ACTION_VIEW. Either way the intent is pinned to that browser's package.
            if (authService.getBrowserDescriptor().useCustomTab) {
                intent = customTabsIntent.intent;
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
            }
            intent.setPackage(authService.getBrowserDescriptor().packageName);
            intent.setData(uri);
            PinkfongID.logger.logDebug("Using " + intent.getPackage() + " as browser for auth, custom tab = " + authService.getBrowserDescriptor().useCustomTab, null);
            PinkfongID.logger.logDebug("Initiating authorization request to " + authRequest.configuration.authorizationEndpoint, null);
            // On Lollipop and later the result arrives through the launcher callback. Older
            // versions receive it through the two pending intents instead.
            if (isLollipopOrLater) {
                authLauncher.launch(AuthorizationManagementActivity.createStartIntent(this, authRequest, intent, null, null));
            } else {
                Intent i = new Intent(this, PIDManagementActivity.class);
                i.putExtra("extrafailed", true);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Intent j = new Intent(this, PIDManagementActivity.class);
                j.putExtra("extrafailed", false);
                j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // extras don't tell pending intents apart, so each one gets its own request code
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, i, 0);
                PendingIntent cIntent = PendingIntent.getActivity(this, 1, j, 0);
                startActivity(AuthorizationManagementActivity.createStartIntent(this, authRequest, intent, (pIntent), (cIntent)));
            }
            authStarted = true;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pre-Lollipop path reaches this check, and only request code 100 is handled.
        if (! isLollipopOrLater) {
            if (requestCode == 100) {
                handleAuthResponse(data, resultCode != DEFAULT_RESULT_CODE);
            }
        }
    }

    public final void restoreState(Bundle state) {
        // Without state there is no request to run, so the activity ends with the default canceled
        // result.
        if (state == null) {
            PinkfongID.logger.logWarning("No stored state - unable to handle response", null);
            finish();
            return;
        }

        boolean restoreFailed;
        // A missing key or malformed JSON lands in the catch and ends the activity without
        // starting the flow.
        try {
            String string = state.getString("authRequest");
            JSONObject jsonObject = new JSONObject(string);
            authRequest = AuthorizationRequest.jsonDeserialize(jsonObject);
            restoreFailed = false;
        } catch (Throwable e) {
            restoreFailed = true;
        }
        if (restoreFailed) {
            finish();
            return;
        }

        // A missing key defaults to false, so a fresh launch starts the flow.
        authStarted = state.getBoolean("authStarted", false);
    }

    public final void handleAuthResponse(Intent data, boolean isFinish) {
        final AuthorizationException authException;
        // A cancel, a null intent, or an intent without extras is reported as
        // USER_CANCELED_AUTH_FLOW.
        if (!isFinish || data == null || data.getExtras() == null) {
            PinkfongID.logger.logDebug("Authorization flow canceled by user", null);
            authException = AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW;
        } else {
            // This is set before parsing, so the back button is ignored from this point on.
            responseReceived = true;

            AuthorizationResponse authResponse;
            if (data.hasExtra("net.openid.appauth.AuthorizationResponse")) {
                try {
                    authResponse = AuthorizationResponse.jsonDeserialize(new JSONObject(data.getStringExtra("net.openid.appauth.AuthorizationResponse")));
                } catch (JSONException e) {
                    // A malformed response escapes as an exception rather than finishing the
                    // activity.
                    throw new IllegalArgumentException("Intent contains malformed auth response", e);
                }
            } else {
                authResponse = null;
            }

            AuthorizationException responseException = AuthorizationException.fromIntent(data);
            // PinkfongID is told only when the intent carried a response or an error.
            if (authResponse != null || responseException != null) {
                PinkfongID.handleAuthResponse(authResponse, responseException);
            }

            String authorizationCode = authResponse != null ? authResponse.authorizationCode : null;

            // The code exchange is asynchronous. The activity stays open here and is handed to
            // TokenRequestCallback.
            if (authorizationCode != null) {
                PinkfongID.logger.logDebug("Exchanging authorization code", null);
                Map<String, String> empty_map = Collections.emptyMap();
                TokenRequest tokenExchangeRequest = authResponse.createTokenExchangeRequest(empty_map);
                TokenRequestCallback tokenResultCallback = new TokenRequestCallback(this);
                PinkfongID.INSTANCE.getAuthService().performTokenRequest(tokenExchangeRequest, tokenResultCallback);
                return;
            }

            // An explicit error finishes through finishWithError, which also clears the stored
            // auth state.
            if (responseException != null) {
                PinkfongID.logger.logError("Authorization flow failed: " + responseException.getMessage(), null);
                finishWithError(responseException);
                return;
            } else {
                PinkfongID.logger.logError("No authorization state retained - reauthorization required", null);
                // This point is reached when neither a response nor an error came back.
                authException = AuthorizationException.AuthorizationRequestErrors.OTHER;
            }

        }

        // Both the cancel path and the OTHER path end here, with the exception serialized into the
        // result intent.
        Intent intent = AuthorizationException.fromTemplate(authException, null).toIntent();
        finishWithResult(intent);

    }

    @Override
    public final void onBackPressed() {
        if (responseReceived) {
            // back is ignored once a response has arrived
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("authStarted", authStarted);
        // These are the same two keys that restoreState reads back.
        outState.putString("authRequest", authRequest.jsonSerializeString());
    }

    public final void finishWithResult(Intent intent) {
        // This path also reports RESULT_CANCELED; the error details travel in the intent extras.
        setResult(RESULT_CANCELED, intent);
        finish();
        PinkfongID.lastUpdate = 0L;
    }

    public final void finishWithError(AuthorizationException authException) {
        Intent intent = AuthorizationException.fromTemplate(authException, null).toIntent();
        setResult(RESULT_CANCELED, intent);
        finish();
        // Unlike finishWithResult, this also clears PinkfongID's auth state.
        PinkfongID.clearAuthState();
        PinkfongID.lastUpdate = 0L;
    }

    /**
     * Because this equals RESULT_CANCELED, onActivityResult treats every other code as finished.
     */
    public static final int DEFAULT_RESULT_CODE = RESULT_CANCELED;

    public static final class Companion {
        /**
         * The intent that runs one authorization request in this activity; restoreState reads the
         * request back from the "authRequest" extra.
         */
        public static Intent createAuthorizeIntent(Context context, AuthorizationRequest request) {
            return new Intent(context, PIDManagementActivity.class).putExtra("authRequest", request.jsonSerializeString());
        }
    }
}
