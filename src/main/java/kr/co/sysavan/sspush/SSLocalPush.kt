/*
 * Schedules local notifications with AlarmManager and shows them when the alarm fires. Each item
 * is stored as JSON in a private preferences file, keyed by its request code. That same code is
 * used as the PendingIntent request code and as the broadcast's action string. When the alarm
 * fires, the receiver parses the action back to an int, loads the stored item, builds a PushData,
 * hands it to PushMsgHandler and deletes the entry. Cancelling rebuilds an equal PendingIntent so
 * AlarmManager can match it.
 */
package kr.co.sysavan.sspush

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.Logger
import org.json.JSONObject
import localpush.LocalPushInfo
import push.handler.PushData
import push.handler.PushMsgHandler

class SSLocalPush: BroadcastReceiver() {

    // The intent action carries the id of the stored item; it is shown once and then deleted.
    override fun onReceive(context: Context?, intent: Intent?) {
        // goAsync lets the coroutine keep working after onReceive returns, until the pending
        // result is finished at the end.
        val pendingResult = goAsync()
        SSAppHolder.scope.launch {
            try {
                // A non-numeric action throws NumberFormatException, which is caught below, so
                // nothing is shown or removed.
                val requestCode = intent?.action?.toInt() ?: throw Exception("intent.action is null")
                val item = loadItem(requestCode) ?: throw Exception("onReceive item = null")

                getLogger().logDebug("onReceive ${item.toJson()}")
                buildMessage(item).let { message ->
                    Bundle().apply {
                        putString("localpushinfo", item.toJson().toString())
                        PushMsgHandler.showPushNotification(message, requestCode, this)
                    }
                }
                // The entry is deleted only after the notification was shown; if an earlier step
                // throws, it stays stored.
                removeItem(requestCode)
            } catch(e: Exception) {
                getLogger().logError("", e)
            }

            // This runs after the try block, so the broadcast is finished on success and on
            // failure alike.
            withContext(Dispatchers.Main) {
                try {
                    pendingResult.finish()
                } catch(e: Throwable) {
                    getLogger().logError("???", e)
                }
            }
        }
    }

    companion object LocalPushScheduler {
        /**
         * Opened on first use; keys are request codes as decimal strings and values are the items'
         * JSON.
         */
        private val pref by lazy {
            SSAppHolder.sharedApplication.getSharedPreferences("localpushdb", Context.MODE_PRIVATE)
        }

        private val lazyLogger by lazy { Logger.LoggerCompanion.getLoggerFor(PushLoggerInitializer.INSTANCE) }

        fun buildMessage(item: LocalPushInfo): PushData {
            val title = item.title
            val message = item.message
            // Absolute file paths are turned into file:// URIs.
            val pictureUrl = if (item.pictureUri.isBlank()) {
                ""
            } else if (item.pictureUri.startsWith("/")) {
                // For example "/data/img.png" becomes "file:/data/img.png"; blank paths give an
                // empty string and other values pass through unchanged.
                File(item.pictureUri).toURI().toString()
            } else {
                item.pictureUri
            }
            return PushData(imageUrl = pictureUrl, title = title, message = message)
        }

        // Returns null when nothing is stored; an entry that cannot be parsed is deleted.
        fun loadItem(id: Int): LocalPushInfo? {
            val json = pref.getString(id.toString(), null) ?: return null
            return runCatching {
                LocalPushInfo.fromJson(JSONObject(json))
            }.onFailure {
                getLogger().logError("getFromDb parsing error")
                removeItem(id)
            }.getOrNull()
        }

        fun getLogger(): Logger = lazyLogger

        fun removeItem(id: Int) {
            pref.edit {
                remove(id.toString())
            }
        }

        /** Stores the item under its request code and sets its alarm; the alarm's action is that id. */
        fun scheduleAlarm(info: LocalPushInfo) {
            val application = SSAppHolder.sharedApplication
            pref.edit {
                putString(info.reqCode.toString(), info.toJson().toString())
            }
            val intent = Intent(application, SSLocalPush::class.java)
            intent.action = info.reqCode.toString()
            // The id and action must equal those built in cancelAlarm so the intents compare
            // equal; scheduling the same reqCode again overwrites the stored JSON.
            val pendingIntent = PendingIntent.getBroadcast(application, info.reqCode, intent,
                if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
            ContextCompat.getSystemService(application, AlarmManager::class.java)!!
                .set(AlarmManager.RTC_WAKEUP, info.calendar.timeInMillis, pendingIntent)
        }

        /**
         * Keys that are not integers are skipped, and entries that fail to parse are dropped from
         * the list and deleted by loadItem.
         */
        fun getAllLocalPush(): List<LocalPushInfo> = pref.all.keys.mapNotNull { it.toIntOrNull()?.let(::loadItem) }

        fun cancelAlarm(id: Int) {
            val application = SSAppHolder.sharedApplication
            // If nothing readable is stored for the id, no alarm is cancelled.
            if (loadItem(id) != null) {
                val intent = Intent(application, SSLocalPush::class.java)
                intent.action = id.toString()
                val pendingIntent = PendingIntent.getBroadcast(application, id, intent,
                    if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
                ContextCompat.getSystemService(application, AlarmManager::class.java)!!.cancel(pendingIntent)
                removeItem(id)
            }
        }
    }
}
