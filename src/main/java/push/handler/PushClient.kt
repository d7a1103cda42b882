package push.handler

/** A push service client: fetches the device token and registers it with the push server. */
interface PushClient {
    fun sendToSSPushServer(force: Boolean, tokenChanged: Boolean)

    fun fetchToken()
}
