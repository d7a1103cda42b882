package garnofen

import android.app.Activity
import android.content.Intent
import kr.co.sysavan.pinkfongid.PIDManagementActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun handleCodeExchange(
    response: net.openid.appauth.g_2?,
    exception: net.openid.appauth.b_2?,
    activity: PIDManagementActivity
) {
    // The exchange runs on IO; the login check and activity result below run on Main.
    withContext(Dispatchers.IO) {
        PinkfongID.exchangeCodeRequest(response, exception)
    }

    withContext(Dispatchers.Main) {
        if (!PinkfongID.isLoggedIn()) {
            PinkfongID.logger.logError("Authorization Code exchange failed" + (exception?.v ?: ""), null)
            val error: net.openid.appauth.b_2 =
                exception ?: net.openid.appauth.b_2.g(net.openid.appauth.b_2.a_2.e, null)
            activity.finishWithError(error)
        } else {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("access_token", PinkfongID.authState.accessToken))
            activity.finish()

            // clean up after done,
            PinkfongID.disposeAuthService()

            // 초기화
            PinkfongID.syncTime = 0L
        }
    }
}
