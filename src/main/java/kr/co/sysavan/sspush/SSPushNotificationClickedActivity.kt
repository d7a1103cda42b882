/*
 * Handles a tap on a push notification. Both onCreate and onNewIntent pass the intent to
 * handleIntent and then close the activity at once. handleIntent calls updateBadgeCount(0) and
 * marks the intent so it is processed only once. It then parses the JSON bundle into PushData,
 * stores any linked-popup prefix with a one-day expiry, and starts a coroutine that posts a click
 * log. sendClickLog runs after the activity has gone, and any failure in it is only logged.
 */
package kr.co.sysavan.sspush

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import kr.co.sysavan.sscore.LocaleInfo
import kr.co.sysavan.sscore.HttpCalls
import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.AppProperties
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSUDID
import org.json.JSONObject
import push.handler.PushData
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class SSPushNotificationClickedActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    handleIntent(intent)

    finish()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // setIntent makes this.intent the new intent, so the handled flag is written onto the intent
    // being processed and not onto the one that started the activity.
    setIntent(intent)

    handleIntent(this.intent)

    finish()
  }

  companion object {

    private suspend fun sendClickLog(patcher: PushData) {
      // The plan id forms the URL path and the campaign id goes in the body, so without both no
      // request is sent.
      if (patcher.campaignId.isBlank() || patcher.planId.isBlank()) {
        return
      }
      try {
        // rawOffset is in milliseconds and leaves out daylight saving. For example, UTC+9 gives
        // 32400000 / 1000 = 32400 seconds.
        val paramsMap = mapOf(
          "device_lang" to LocaleInfo.deviceLanguage(),
          "msg_lang" to patcher.msgLang,
          "method" to patcher.method,
          "country" to LocaleInfo.country(),
          "timezone" to TimeZone.getDefault().rawOffset / 1000, /* 초단위 */
          "device_id" to SSUDID.getSSUDIDAsync(),
          "bundle_or_pkg" to SSAppHolder.sharedApplication.packageName,
          "sdk_ver" to 2,
          "recved_ts" to patcher.recvedTs,
          "clicked_ts" to System.currentTimeMillis() / 1000, /* 초단위 */
          "campaign_id" to patcher.campaignId
        )
        val params = JSONObject(paramsMap)
        // The body is sent with a one-space indent, and the same text is logged on success.
        val paramsBody = params.toString(/*indention*/ 1)
        val request = HttpCalls.postJson(
          SSAppHolder.service,
          "${SSPush.getConfig().baseUrl}/api/v3/plan/${patcher.planId}/click_log/",
          paramsBody
        )
        HttpCalls.execute(request)
        SSPush.getLogger().logDebug("Sending click log is success.\n$paramsBody")
      } catch (e: Throwable) {
        // Catching Throwable keeps network or config failures inside this method, so they never
        // reach the launching scope.
        SSPush.getLogger().logError("Sending click log is failed", e)
      }
    }

    fun handleIntent(intent: Intent?) {
      SSPush.getLogger().logVerbose("SSPushNotificationClickedActivity.process")

      // This runs before the null and handled checks, so the badge update happens even for a null
      // or repeated intent.
      SSPush.updateBadgeCount(0)

      intent ?: return

      if (intent.getBooleanExtra("sspush_handled", false)) {
        return
      }

      val extras = intent.extras ?: return

      // The flag is set before parsing, so a payload that fails to parse is not retried on
      // redelivery either.
      intent.putExtra("sspush_handled", true)

      PushData
        .parse(extras.getString("sspush_json_bundle", null))
        ?.let { patcher ->
          patcher.linkedPopupEventIdPrefix.let {
            if (it.isNotBlank()) {
              SSPush.getLogger().logDebug("Set LinkedPopupEventIdPrefix = $it")
              AppProperties.setProperty("sspatcher_linked_popup_event_id_prefix", it)
              /* 1일간 유효 */
              val validUntil = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
              AppProperties.setProperty("sspatcher_linked_popup_expired_time", validUntil.toString())
            }
          }

          // The log is launched on the app-wide scope because the activity finishes right after
          // handleIntent returns.
          SSAppHolder.scope.launch {
            sendClickLog(patcher)
          }
        }
    }

  }

}
