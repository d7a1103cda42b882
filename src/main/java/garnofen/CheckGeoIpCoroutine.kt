/*
 * Decides whether the service is available from the caller's location, reusing a result already
 * cached on PinkfongID when there is one. Otherwise it sends a GET to the configured endpoint,
 * reads "available" and "country" from the JSON reply, stores both in preferences and caches the
 * result with no error. On any failure it falls back to the last stored availability and returns
 * it with the error attached.
 */
package garnofen

import org.json.JSONObject
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.HttpCalls

suspend fun checkGeoIp(): PinkfongID.RetryableResult {
    val LOCAL_CHECKGEOIP_AVAILABLE_KEY = "local_checkgeoip_available"
    val LOCAL_CHECKGEOIP_COUNRYCODE_KEY = "local_checkgeoip_countrycode"

    var lastResult: PinkfongID.RetryableResult? = PinkfongID.cachedGeoIp

    if (lastResult == null) {
        try {
            val requestUri = SSAppHolder.service
            val requestUrl = PinkfongID.pidConfig.checkGeoIPEndpointUri.toString()
            val response: okhttp3.Response = HttpCalls.execute(
                HttpCalls.get(requestUri, requestUrl)
            )
            val body: String = response.body!!.string()
            Logger.logInfo(PinkfongID.logger, body)
            val json = JSONObject(body)
            // A reply without an "available" field counts as unavailable.
            val available: Boolean = json.optBoolean("available", false)
            val countryCode: String? = json.optString("country")
            PinkfongID.getPrefs().edit()
                .putBoolean(LOCAL_CHECKGEOIP_AVAILABLE_KEY, available)
                .putString(LOCAL_CHECKGEOIP_COUNRYCODE_KEY, countryCode)
                .apply()
            lastResult = PinkfongID.RetryableResult(null, available)
            PinkfongID.cachedGeoIp = lastResult
        } catch (e: Throwable) {
            PinkfongID.logger.logError("", e)

            // 가장 최근에 저장되어있는 값을 사용
            val available: Boolean = PinkfongID.getPrefs().getBoolean(LOCAL_CHECKGEOIP_AVAILABLE_KEY, false)
            val countryCode: String? = PinkfongID.getPrefs().getString(LOCAL_CHECKGEOIP_COUNRYCODE_KEY, null)
            // Failed lookups are not cached, so the next call tries the network again; if nothing
            // was ever stored, availability is false.
            lastResult = PinkfongID.RetryableResult(AuthError.from(e), available)
        }
    }

    return lastResult
}
