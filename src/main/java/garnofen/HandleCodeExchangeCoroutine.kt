/*
 * Finishes an authorization-code login by running the code exchange on the IO dispatcher. Then, on
 * the main dispatcher, it treats the presence of a refresh token as success. On failure it ends
 * the activity with the given exception, or with a generic one when none was given. On success it
 * returns the access token as a result extra, releases the auth service and resets lastUpdate to
 * zero.
 */
package garnofen

import android.app.Activity
import android.content.Intent
import kr.co.sysavan.pinkfongid.PIDManagementActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun handleCodeExchange(
    response: net.openid.appauth.TokenResponse?,
    exception: net.openid.appauth.AuthorizationException?,
    activity: PIDManagementActivity
) {
    withContext(Dispatchers.IO) {
        PinkfongID.exchangeCodeRequest(response, exception)
    }

    withContext(Dispatchers.Main) {
        if (!PinkfongID.hasRefreshToken()) {
            PinkfongID.logger.logError("Authorization Code exchange failed" + (exception?.errorDescription ?: ""), null)
            val error: net.openid.appauth.AuthorizationException =
                exception ?: net.openid.appauth.AuthorizationException.fromTemplate(
                    net.openid.appauth.AuthorizationException.AuthorizationRequestErrors.OTHER, null)
            activity.finishWithError(error)
        } else {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("access_token", PinkfongID.getAuthState().accessToken))
            activity.finish()

            // clean up after done,
            PinkfongID.disposeAuthService()

            // 초기화
            PinkfongID.lastUpdate = 0L
        }
    }
}
