/*
 * Fetches the access token in the caller's coroutine context, then delivers the result to the
 * optional listener on the main dispatcher.
 */
package garnofen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchAccessTokenAsync(
    forceRefresh: Boolean,
    params: Map<String, String>,
    callback: PinkfongID.AccessTokenListener?
) {
    val result = PinkfongID.fetchAccessToken(forceRefresh, params)
    withContext(Dispatchers.Main) {
        callback?.onResult(result)
    }
}
