/*
 * Builds and posts a system notification for an incoming push payload, after filtering it by a
 * push-enabled preference, the last seen campaign id and a per-campaign show limit counted across
 * the histories returned by an inter-process query. showPushNotification calls
 * checkUnderMaxShowCountCondition only for payloads with a campaign id and a positive
 * maxShowCount. That check reads and rewrites the "sspush_history_log" list and sums counts
 * through HistoryCountCollector. Tapping the notification starts the app's launch intent with
 * SSPushNotificationClickedActivity on top, which receives the payload as JSON. An optional image
 * is loaded on the IO dispatcher before the notification is posted on the main dispatcher.
 */
package push.handler

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.TimeUnit

import kr.co.sysavan.sscore.AppProperties
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSInterProcessDataProvider
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.sspush.SSPush
import kr.co.sysavan.sspush.SSPushNotificationClickedActivity

import org.json.JSONArray
import org.json.JSONObject

import util.IntentUtils
import util.JsonUtils

object PushMsgHandler {

    suspend fun showPushNotification(
        pushData: PushData,
        notificationId: Int,
        intentExtras: Bundle?
    ) {
        val context = SSAppHolder.sharedApplication
        // The preference defaults to enabled when unset; when it is off, nothing is built or
        // posted.
        val isPushEnabled = PushPrefs.pushEnabled.get(true)
        if (!isPushEnabled) {
            return
        }

        // Duplicate and limit checks run only for non-empty campaign ids. The new id is saved
        // before the limit check, so a campaign rejected by that check still becomes the last seen
        // id, and the next push with the same id returns here at once.
        PushPrefs.campaignId.let { prefs ->
            val lastId = prefs.get("")
            if (pushData.campaignId.isNotEmpty()) {
                if (lastId == pushData.campaignId) {
                    return
                } else {
                    prefs.set(pushData.campaignId)
                }

                // Zero or negative maxShowCount means no limit, so the inter-process query is
                // skipped entirely.
                if (pushData.maxShowCount > 0) {
                    if (!checkUnderMaxShowCountCondition(pushData)) return
                }
            }
        }

        val pushMsgConfig = SSPush.getConfig()

        val channelId = context.getString(R.string.sspush_default_notification_channel_id)
        val builder = NotificationCompat.Builder(context, channelId).apply {
            setAutoCancel(true)
            setContentText(pushData.message)
            setNumber(pushData.badgeCount)
            setStyle(NotificationCompat.BigTextStyle().also {
                it.bigText(pushData.message)
                if (!pushData.title.isBlank()) {
                    it.setBigContentTitle(pushData.title)
                }
            })
            if (!pushData.title.isBlank()) {
                setContentTitle(pushData.title)
            }
        }

        // The app icon is the default small icon. On Lollipop and later, a non-zero configured
        // notificationIcon replaces it together with the configured color; otherwise the app icon
        // is also decoded as the large icon.
        val smallIconResId = SSAppHolder.sharedApplication.applicationInfo.icon
        builder.setSmallIcon(smallIconResId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (pushMsgConfig.notificationIcon != 0) {
                builder.setSmallIcon(pushMsgConfig.notificationIcon)
                builder.setColor(pushMsgConfig.notificationColor)
            } else {
                val largeIconBitmap = BitmapFactory.decodeResource(
                    context.resources,
                    smallIconResId
                )
                builder.setLargeIcon(largeIconBitmap)
            }
        }

        // With VIBRATE granted, all defaults apply; without it, only lights and sound are
        // requested.
        val defaultSetting = if (context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            Notification.DEFAULT_ALL
        } else {
            Notification.DEFAULT_LIGHTS or Notification.DEFAULT_SOUND
        }
        builder.setDefaults(defaultSetting)

        val launchIntent = IntentUtils.getLaunchIntent(SSAppHolder.sharedApplication)
        launchIntent.setPackage(null)
        if (intentExtras != null) {
            launchIntent.putExtras(intentExtras)
        }
        launchIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        // The prefix is kept for one day: with now = 1,000,000 ms, the stored expiry is 1,000,000
        // + 86,400,000 = 87,400,000.
        if (!pushData.linkedPopupEventIdPrefix.isBlank()) {
            AppProperties.setProperty(
                "sspatcher_linked_popup_event_id_prefix",
                pushData.linkedPopupEventIdPrefix
            )

            AppProperties.setProperty(
                "sspatcher_linked_popup_expired_time",
                (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)).toString()
            )
        }

        // getActivities puts the last intent on top, so SSPushNotificationClickedActivity opens
        // above the launch activity and the back stack returns to it.
        val intentArray = mutableListOf<Intent>()
        intentArray.add(launchIntent)

        val senderIntent =
            Intent(context, SSPushNotificationClickedActivity::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // Every payload field is serialized into one JSON string under
                // "sspush_json_bundle". The caller's extras are added to both intents.
                val map = JSONObject().apply {
                    JsonUtils.putAll(
                        this, *arrayOf(
                            "badge_cnt" to pushData.badgeCount,
                            "img_url" to pushData.imageUrl,
                            "title" to pushData.title,
                            "msg" to pushData.message,
                            "campaign_id" to pushData.campaignId,
                            "plan_id" to pushData.planId,
                            "sent_time" to pushData.sentTime,
                            "language" to pushData.language,
                            "method" to pushData.method,
                            "max_show_cnt" to pushData.maxShowCount,
                            "linked_popup_event_id_prefix" to pushData.linkedPopupEventIdPrefix
                        )
                    )
                }
                putExtra("sspush_json_bundle", map.toString())
                if (intentExtras != null) {
                    putExtras(intentExtras)
                }
            }
        intentArray.add(senderIntent)

        // Using notificationId as the request code keeps the pending intents of different
        // notifications apart. FLAG_IMMUTABLE exists only from API 23, so it is added only there.
        val pendingIntent = PendingIntent.getActivities(
            context,
            notificationId,
            intentArray.toTypedArray(),
            PendingIntent.FLAG_UPDATE_CURRENT
                    or PendingIntent.FLAG_CANCEL_CURRENT
                    or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                PendingIntent.FLAG_IMMUTABLE
            else 0)
        )
        builder.setContentIntent(pendingIntent)

        var bigPictureBitmap: Bitmap? = null
        // If load returns null, setLargeIcon(null) also removes the large icon chosen above, and
        // the BigTextStyle stays.
        if (!pushData.imageUrl.isBlank()) {
            bigPictureBitmap = withContext(Dispatchers.IO) { UriBitmapLoader(pushData.imageUrl).load() }
            builder.setLargeIcon(bigPictureBitmap)
            // A loaded picture replaces the BigTextStyle set above. bigLargeIcon(null) hides the large
            // icon while expanded so the picture is not shown twice.
            if (bigPictureBitmap != null) builder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bigPictureBitmap)
                    .bigLargeIcon(null as Bitmap?)
            )
            Logger.logVerbose(SSPush.getLogger(), "BigPicturePush Bitmap success")
        }

        val finalNotification = builder.build()

        // Posting happens on the main dispatcher, after the image work on IO has finished.
        withContext(Dispatchers.Main) {
            NotificationManagerCompat.from(context).notify(notificationId, finalNotification)
        }
    }

    /**
     * Returns false when this app's stored history already holds the campaign id, or when the
     * counts summed over the query results reach the limit; otherwise returns true. Example: limit
     * 3, and the query results hold the id twice in total, so count 2 < 3 and the method returns
     * true.
     */
    suspend fun checkUnderMaxShowCountCondition(pushData: PushData): Boolean {
        val max_show_count = if (pushData.maxShowCount > 0) pushData.maxShowCount else Int.MAX_VALUE
        // Both sides are compared lowercased; only the incoming id is trimmed, not the stored
        // entries.
        val filterCampaignId = pushData.campaignId.lowercase().trim()
        val campaignIds = mutableListOf<String>()

        val historyKey = "sspush_history_log"
        val history = JSONArray(
            SSInterProcessDataProvider.getString(
                historyKey,
                "[]"
            )
        )
        // Each entry is cast to String, so a non-string element in the stored log throws out of
        // this method.
        val campaignIdStrings = Array(history.length()) { history.get(it) as String }

        campaignIds += campaignIdStrings.map { it.lowercase() }
        // An id already present returns before the log is rewritten, so the stored list stays
        // unchanged.
        if (filterCampaignId in campaignIds) {
            return false
        } else {
            campaignIds.add(filterCampaignId)
        }

        // The Ref holders let the collector pass its results back to this method. coroutineScope
        // waits until the launched collection finishes or is cancelled. Because the collector
        // cancels only the launched child, ending early does not fail the surrounding scope.
        val shouldUpdate = Ref.BooleanRef().apply { element = true }
        val count = Ref.IntRef()
        // Sums how often the campaign appears in the history of every app sharing the log
        coroutineScope {
            launch {
                SSInterProcessDataProvider.query(historyKey).collect(
                    HistoryCountCollector(
                        historyKey,
                        count,
                        max_show_count,
                        shouldUpdate,
                        this,
                        filterCampaignId
                    )
                )

            }
        }
        // Keeps the newest 20 ids by dropping from the front; 21 entries lose the oldest one. The
        // id is stored even when the limit was reached, and a failed write is only logged.
        while (campaignIds.size > 20) campaignIds.removeAt(0)
        try {
            SSInterProcessDataProvider.putString(
                historyKey,
                JSONArray(campaignIds).toString()
            )
        } catch (e: Exception) {
            SSPush.getLogger().logError("", e)
        }
        return shouldUpdate.element
    }
}

/**
 * For each query result, counts how many entries of that result's JSON list equal the already
 * lowercased, trimmed campaign id and adds them to the shared total. Once the total reaches
 * maxShowCount, it clears shouldCount and cancels the scope so no further results are read.
 * Example: with limit 2 and the id appearing once in each of two results, the second result stops
 * collection. A result whose JSON fails to parse adds nothing, but the limit is still checked.
 */
private class HistoryCountCollector(
    val key: String,
    val count: Ref.IntRef,
    val maxShowCount: Int,
    val shouldCount: Ref.BooleanRef,
    val scope: CoroutineScope,
    val campaignId: String
) : FlowCollector<SSInterProcessDataProvider.QueryResultItem> {
    override suspend fun emit(value: SSInterProcessDataProvider.QueryResultItem) {
        SSPush.getLogger().logDebug("query $key result(${value.pkgName}): ${value.value}", null)
        runCatching {
            val history = JSONArray(value.value)
            val inter = Array(history.length()) { history.get(it) as String }
                .map { it.lowercase() }
                .count { campaignId == it }
            count.element = count.element + inter
        }
        if (count.element >= maxShowCount) {
            shouldCount.element = false
            scope.cancel()
        }
    }
}
