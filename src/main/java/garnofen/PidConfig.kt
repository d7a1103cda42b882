package garnofen

import android.net.Uri
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.browser.BrowserMatcher

/**
 * Where the sign-in service is and who this app is to it: the OAuth endpoints, the logout, geo-IP
 * and profile pages, the client id and the redirect that brings the browser back to the app.
 */
class PidConfig(
    val authorizationEndpoint: Uri,
    val tokenEndpoint: Uri,
    val logoutUri: Uri,
    val checkGeoIPEndpointUri: Uri,
    val profileUri: Uri,
    val clientId: String,
    val redirectUri: Uri,
    val browserMatcher: BrowserMatcher
) {
    fun serviceConfiguration() = AuthorizationServiceConfiguration(authorizationEndpoint, tokenEndpoint)
}
