package garnofen

import kotlinx.coroutines.launch
import kr.co.sysavan.pinkfongid.PIDManagementActivity
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse

/**
 * The token endpoint's answer to the code exchange, handed on to handleCodeExchange, which finishes
 * the activity with the sign-in result.
 */
class TokenRequestCallback(private val activity: PIDManagementActivity) : AuthorizationService.TokenResponseCallback {
    override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
        PinkfongID.scope.launch {
            handleCodeExchange(response, ex, activity)
        }
    }
}
