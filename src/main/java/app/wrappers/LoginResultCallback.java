/*
 * Forwards either player metadata or a login outcome, depending on which interface method is
 * called. The single owner field holds a Metadata for the listener path and a login launcher for
 * the activity-result path. The result path turns the returned Intent into a result holding an
 * optional authorization error and a flag. It then hands that result to the launcher's
 * loginCallback.
 */
package app.wrappers;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ListenerSet;

import garnofen.PinkfongID;
import garnofen.AuthError;
import kotlin.jvm.internal.Intrinsics;
import kr.co.sysavan.pinkfongid.PinkfongIDActivityResultLauncher;
import net.openid.appauth.AuthorizationException;

/**
 * Shared adapter used on two different paths:
 *
 * <ul>
 *   <li>{@link ListenerSet.Event} path –
 *       passes the held {@link Metadata} to a player listener.</li>
 *   <li>{@link ActivityResultCallback} path –
 *       turns the login activity's result into a login result
 *       for the login launcher's callback.</li>
 * </ul>
 */
public final class LoginResultCallback implements ListenerSet.Event, ActivityResultCallback {

    /**
     * Must match the path used; casting to the wrong type throws ClassCastException.
     */
    public final Object owner;

    public LoginResultCallback(Object owner) {
        this.owner = owner;
    }

    // -------------------------------------------------------------------------
    // ListenerSet.Event  (payload: Player.Listener)
    // -------------------------------------------------------------------------

    @Override
    public void invoke(Object obj) {
        ((Player.Listener) obj).onMetadata((Metadata) this.owner);
    }

    // -------------------------------------------------------------------------
    // ActivityResultCallback  (payload: ActivityResult)
    // -------------------------------------------------------------------------

    @Override
    public void onActivityResult(Object obj) {
        PinkfongIDActivityResultLauncher.Login login =
                (PinkfongIDActivityResultLauncher.Login) this.owner;
        ActivityResult result = (ActivityResult) obj;

        Intrinsics.checkNotNullParameter(login, "this$0");
        // Any code other than RESULT_CANCELED counts as true: RESULT_OK (-1) gives true and
        // RESULT_CANCELED (0) gives false.
        boolean success = result.getResultCode() != Activity.RESULT_CANCELED;
        Intent data = result.getData();
        PinkfongID.UserCancelledResult userCancelledResult;
        // With no returned Intent there is no error to read, so the result carries a null error.
        if (data == null) {
            userCancelledResult = new PinkfongID.UserCancelledResult(null, success);
        } else {
            // fromIntent yields null when the Intent carries no authorization exception, in which
            // case the error stays null.
            AuthorizationException e = AuthorizationException.fromIntent(data);
            AuthError authError = null;
            String stringExtra = data.getStringExtra("access_token");
            if (e != null) {
                authError = AuthError.from(e);
            }
            userCancelledResult = new PinkfongID.UserCancelledResult(authError, success);
        }
        // The callback runs exactly once per activity result, on either branch.
        login.loginCallback.invoke(userCancelledResult);
    }
}
