/*
 * Builds the request body that registers this device's push endpoint. buildRegisterBody gathers
 * locale, time zone, device id, app and OS versions, push configuration, stored preferences and
 * the OS notification state into a RegisterEndpointBody. toJson then turns that body into a
 * snake_case JSONObject. The caller supplies the method, the push token and the session flag, and
 * everything else is read at call time, so each body reflects current settings and PushPrefs
 * values.
 */
package push.handler

import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import kr.co.sysavan.sscore.LocaleInfo
import appinfo.packageInfo
import kr.co.sysavan.sscore.DelayedExecutor
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sscore.SSUDID
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.sspush.SSPush
import org.json.JSONObject
import java.util.TimeZone

object EndpointRegistrar {
    /**
     * Plain value holder for one registration; every field must be passed except sdkVersion, which
     * defaults to 2 and is never overridden by buildRegisterBody.
     */
    data class RegisterEndpointBody(
        val cmsId: String,
        val  method: String,
        val  language: String,
        val  country: String,
        val  timezone: Int,
        val  token: String,
        val  deviceId: String,
        val  appVersion: String,
        val  deviceModel: String,
        val  osVersion: String,
        val  packageName: String,
        val  sdkVersion: Int = 2,
        val  isAdAllowed: Boolean,
        val  isTester: Boolean,
        val  isPaidUser: Boolean,
        val  status: String,
        val  pUserId: Long,
        val  updateSessionTime: Boolean,
        val rgToken: String
    ) {
        /**
         * Copies each field under its wire key, renaming where needed (deviceId to device_id,
         * packageName to bundle_or_pkg, isPaidUser to ss_paid); Int, Long and Boolean values stay
         * typed in the JSON rather than becoming strings.
         */
        fun toJson(): JSONObject {
            return JSONObject().apply {
                put("cmsid", cmsId)
                put("method", method)
                put("language", language)
                put("country", country)
                put("timezone", timezone)
                put("token", token)
                put("device_id", deviceId)
                put("app_ver", appVersion)
                put("device_model", deviceModel)
                put("os_ver", osVersion)
                put("bundle_or_pkg", packageName)
                put("sdk_ver", sdkVersion)
                put("is_ad_allowed", isAdAllowed)
                put("is_tester", isTester)
                put("ss_paid", isPaidUser)
                put("status", status)
                put("puser_id", pUserId)
                put("update_session_time", updateSessionTime)
                put("rg_token", rgToken)
            }
        }
    }

    suspend fun buildRegisterBody(
        method: String,
        token: String,
        updateSessionTime: Boolean
    ): RegisterEndpointBody {
        val cmsId = SSCore.cmsId
        val language = LocaleInfo.deviceLanguage()
        val country = LocaleInfo.country()
        // rawOffset is in milliseconds and ignores daylight saving, so this is the standard offset
        // in seconds; for example UTC+9 gives 32,400,000 / 1000 = 32400.
        val timezone = TimeZone.getDefault().rawOffset / 1000
        val ssudid = SSUDID.getSSUDIDAsync()
        // A null versionName becomes an empty string, so the body never carries null here.
        val appVersion = SSAppHolder.sharedApplication.packageInfo.versionName ?: ""
        val deviceModel = Build.MODEL
        val osVersion = Build.VERSION.RELEASE.toString()
        val packageName = SSAppHolder.sharedApplication.packageName

        val isAdAllowed = SSPush.isAdAllowed()
        val isTester = SSPush.getConfig().isTester
        SSPush.getConfig()
        val isPaidUser = PushPrefs.paidUser.get(false)
        val os_notifications_status = run {
            val context = SSAppHolder.sharedApplication
            // From API 26 notifications can be turned off per channel, so the default channel's
            // importance is checked; older versions only have the app-wide switch used below.
            val enabled: Boolean = if (Build.VERSION.SDK_INT >= 26) {
                val channel = context.getString(R.string.sspush_default_notification_channel_id)
                val notificationManager = ContextCompat.getSystemService(
                    SSAppHolder.sharedApplication,
                    NotificationManager::class.java
                )
                (notificationManager?.getNotificationChannel(channel)?.importance !=
                        NotificationManager.IMPORTANCE_NONE
                        )
            } else {
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            }
            if (enabled) "ok" else "perm_not_granted"
        }

        val pUserId = PushPrefs.pinkfongUserId.get(0L)
        val rgToken = PushPrefs.membershipRgToken.get("")


        val bodyMap = RegisterEndpointBody(
            cmsId = cmsId,
            method = method,
            language = language,
            country = country,
            timezone = timezone,
            token = token,
            deviceId = ssudid,
            appVersion = appVersion,
            deviceModel = deviceModel,
            osVersion = osVersion,
            packageName = packageName,
            isAdAllowed = isAdAllowed,
            isTester = isTester,
            isPaidUser = isPaidUser,
            status = os_notifications_status,
            pUserId = pUserId,
            updateSessionTime = updateSessionTime,
            rgToken = rgToken,
        )

        return bodyMap
    }

    val api = DelayedExecutor(SSAppHolder.scope)
}
