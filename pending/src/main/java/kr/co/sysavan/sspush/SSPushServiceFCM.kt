package kr.co.sysavan.sspush

import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import push.handler.PushMsgHandler
import pushhandler.SSPatcher
import app.errors.p0_2
import java.util.Random

/**
 * FCM messaging service for push notification
 */
class SSPushServiceFCM : FirebaseMessagingService() {

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    val notiPayload = remoteMessage.notification
    val rawPayload: String? = remoteMessage.data.getOrDefault("sspush_json", null)
    // A non-blank "sspush_json" takes precedence over the notification block; if it fails to
    // parse, the message is dropped without falling back.
    val payloadToProcess: SSPatcher = when {
      rawPayload.isNullOrBlank().not() -> {
        SSPatcher.DownloadProgress.parse(rawPayload) ?: return
      }
      notiPayload != null -> {
        val key: String? = remoteMessage.messageId
        // Missing notification fields become empty strings, and the message id serves as the key.
        SSPatcher(
          notiPayload.imageUrl?.toString() ?: "",
          notiPayload.title ?: "",
          notiPayload.body ?: "",
          key ?: "",
          2017
        )
      }
      else -> return
    }

    val data = Bundle().apply {
      remoteMessage.data.entries.forEach {
        putString(it.key, it.value)
      }
    }
    // runBlocking holds this callback's thread until the notification is shown.
    runBlocking(p0_2.b) {
      // A random notification id keeps each message from replacing an earlier one.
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
    SSPush_FCM.logger.logDebug("onNewToken()")
    SSPush_FCM().refreshToken(token)
  }


}
