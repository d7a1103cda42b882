/*
 * Posts this device's registration to the push server as a runnable suspend function, and stores
 * sync times only after a successful response.
 */
package push.handler

import kr.co.sysavan.sscore.HttpCalls
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspush.SSPush

/** Posts the device registration to the push server and records when it was synced. */
class RegisterBody(val method: String, val token: String, val updateSessionTime: Boolean) : suspend () -> Unit {
    override suspend fun invoke() {
        val body = EndpointRegistrar.buildRegisterBody(method, token, updateSessionTime).toJson().toString()
        try {
            HttpCalls.execute(HttpCalls.postJson(SSAppHolder.service, "${SSPush.getConfig().baseUrl}/api/v3/device/register/", body)).use {
                // A non-2xx status becomes an IOException so it reaches the same catch as network
                // errors. The use block closes the response either way.
                if (!it.isSuccessful) throw java.io.IOException("HTTP ${it.code}")
            }
        } catch (e: Exception) {
            SSPush.getLogger().logError("sendToSSPushServer failed", e)
            // Returning here leaves both sync times unchanged, so a failed post is not counted as
            // a sync.
            return
        }
        val now = System.currentTimeMillis()
        PushPrefs.lastSyncTime.set(now)
        // When updateSessionTime is set, both prefs get the same now value.
        if (updateSessionTime) PushPrefs.lastFullSyncTime.set(now)
    }
}
