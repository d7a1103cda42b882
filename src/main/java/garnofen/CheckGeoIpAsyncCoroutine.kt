/*
 * Runs the geo-IP check on the IO dispatcher, then hands its result to the callback on the main
 * dispatcher.
 */
package garnofen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CheckGeoIpAsyncCoroutine(onResult: (PinkfongID.RetryableResult) -> Unit) {
    val result = withContext(Dispatchers.IO) {
        checkGeoIp()
    }
    withContext(Dispatchers.Main) {
        onResult(result)
    }
}
