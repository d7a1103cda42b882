/*
 * Turns each FCM message into a notification. A non-blank "sspush_json" data entry is parsed into
 * PushData. Otherwise the notification part's title, body and image build one, with the message id
 * as campaign id, and messages with neither are dropped. All data entries are copied into a
 * Bundle, and showPushNotification runs blocking on the IO dispatcher. Refreshed tokens are passed
 * to SSPush_FCM.
 */
package kr.co.sysavan.sspush

import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.Logger
import push.handler.PushMsgHandler
import push.handler.PushData
import java.util.Random

/**
 * FCM messaging service for push notification
 */
class SSPushServiceFCM : FirebaseMessagingService() {

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    val notiPayload = remoteMessage.notification
    val rawPayload: String? = remoteMessage.data.getOrDefault("sspush_json", null)
    val payloadToProcess: PushData = when {
      rawPayload.isNullOrBlank().not() -> {
        // A parse failure drops the message; it does not fall back to the notification payload.
        PushData.parse(rawPayload) ?: return
      }
      notiPayload != null -> {
        val key: String? = remoteMessage.messageId
        PushData(
          imageUrl = notiPayload.imageUrl?.toString() ?: "",
          title = notiPayload.title ?: "",
          message = notiPayload.body ?: "",
          campaignId = key ?: ""
        )
      }
      else -> return
    }

    val data = Bundle().apply {
      remoteMessage.data.entries.forEach {
        putString(it.key, it.value)
      }
    }
    // runBlocking keeps onMessageReceived from returning until showPushNotification has completed.
    runBlocking(Dispatchers.IO) {
      PushMsgHandler.showPushNotification(
        /* patcher = */
        payloadToProcess,
        /* notificationId = */
        Random().nextInt(),
        /* data = */
        data
      )
    }
  }

  override fun onNewToken(token: String) {
    (SSPush_FCM.logger.value as Logger).logDebug("onNewToken()")
    SSPush_FCM().refreshToken(token)
  }


}
