/*
 * Collects static helpers the game calls for web pages, device and network facts, time strings and
 * a support e-mail. The time helpers share one dateFormat with a fourteen-digit year-to-second
 * pattern in the default time zone, and they parse and format through it. The support e-mail
 * builds its body from deviceInfoForEmail, which reads appNameForEmail, appVersion, device and
 * getOSVersion. It then hands an ACTION_SEND intent to the tracked current activity.
 */
package kr.co.sysavan

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import browser.WebPageOpener
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.sscore.DeviceUtils
import kr.co.sysavan.sscore.MarketHelper
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sscore.SSNetworkState
import kr.co.sysavan.sscore.SSUDID
import network.isMobileNetwork
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@SuppressLint("StaticFieldLeak")
object SSGameUtils {
    @JvmStatic
    fun openWebPage(path: String?) {
        // A null path is ignored; any non-null string is parsed as a URI and passed on.
        if (path != null) {
            WebPageOpener.open(Uri.parse(path))
        }
    }

    @JvmStatic
    fun getIsTVMode(): Boolean = DeviceUtils.isTvDevice()

    @JvmStatic
    val timeZoneOffsetInSec: Int
        get() = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000

    @JvmStatic
    fun getElapsedTimeInSec(timeA: String, timeB: String): Int {
        return try {
            val dateA = dateFormat.parse(timeA)

            val dateB = dateFormat.parse(timeB)

            ((dateB.time - dateA.time) / 1000).toInt()
        } catch (e: ParseException) {
            0
        }
    }

    @JvmStatic
    fun getLocalTimeWithDelta(delta: Int): String {
        // delta is in seconds and is widened to Long before adding, so large deltas do not
        // overflow Int; a negative delta moves the time back.
        val t = System.currentTimeMillis() + delta * 1000L
        return dateFormat.format(Date(t))
    }

    @JvmStatic
    fun convertTimeFrom1970Time(timeFrom1970: Double): String {
        // The input is in seconds, possibly fractional, and is scaled to milliseconds. This
        // formatter uses the default locale, not dateFormat's Locale.ROOT.
        val dateFormatFrom1970 = SimpleDateFormat("yyyyMMddHHmmss")
        return dateFormatFrom1970.format(Date((timeFrom1970 * 1e3).toLong()))
    }

    @JvmStatic
    fun getTimeWithDelta(time: String, delta: Int): String {
        return try {
            // An unparseable time returns an empty string instead of throwing.
            val t = dateFormat.parse(time).time + delta * 1000L
            dateFormat.format(Date(t))
        } catch (e: ParseException) {
            ""
        }
    }

    @JvmStatic
    val uniqueDeviceId: String
        get() = runBlocking {
            SSUDID.getSSUDIDAsync()
        }

    // Whole seconds since the epoch
    @JvmStatic
    fun timeFrom1970(): Double = (System.currentTimeMillis() / 1000).toDouble()

    /**
     * For e-mail
     */
    @JvmStatic
    fun appNameForEmail(): String {
        // Falls back to the fixed label if the label resource cannot be resolved.
        return runCatching {
            val context = SSAppHolder.sharedApplication
            context.getString(context.applicationInfo.labelRes)
        }.getOrDefault("App C/S")
    }

    @JvmStatic
    fun deviceInfoForEmail(): String {
        // Disconnected reports NoNetwork, connected mobile reports 3G/LTE, and any other
        // connection reports Wifi; networkState below checks in the same order.
        val networkState = when {
            !SSNetworkState.isConnected() -> "NoNetwork"
            SSNetworkState.isConnected() && SSNetworkState.connectivityManager.isMobileNetwork -> "3G/LTE"
            else -> "Wifi"
        }
        // trimIndent strips the common indent, leaving one key: value pair per line starting at
        // column zero.
        return """
            AppName: ${appNameForEmail()}
            Version: $appVersion
            Store: ${MarketHelper.getCurrentMarket().marketKey}
            Device: $device
            OS: Android
            OS Version: ${getOSVersion()}
            Country: ${Locale.getDefault().country.uppercase()}
            NetworkState: $networkState
            AvailableStorage: ${SSGameContentProxy.getFreeSpace()}
            """.trimIndent()
    }

    @JvmStatic
    fun sendCSEmail(
        to: String,
        subject: String,
        body: String,
        isIncludeDeviceInfo: Boolean
    ): Boolean {
        // An empty recipient falls back to the fixed support address, and an empty subject falls
        // back to the app name.
        val sendToCS = to.isEmpty()
        val author = if (sendToCS) "cs@mail.example" else to
        val inputSubject = subject.isEmpty()
        val title = if (inputSubject) appNameForEmail() else subject
        // Device info is appended after a dashed separator; with an empty body, the text starts
        // with the separator line.
        val tail = if (isIncludeDeviceInfo) {
            if (body.isEmpty()) {
                "\n--------\n${deviceInfoForEmail()}"
            } else {
                "$body\n\n--------\n${deviceInfoForEmail()}"
            }

        } else {
            body
        }

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(author))
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, tail)
        }

        // Returns true even when there is no current activity, because the ?. call then skips
        // startActivity without throwing. It returns false only when startActivity throws, for
        // example when no app handles the intent.
        return try {
            ActivityTracker.getCurrentActivity()?.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun terminateApp() {
        SSCore.exitApp(killProcess = true)
    }

    @JvmStatic
    val appVersion: String
        get() = SSAppHolder.sharedApplication.packageManager.getPackageInfo(
            SSAppHolder.sharedApplication.packageName,
            0
        ).versionName

    @JvmStatic
    val device: String
        get() = Build.DEVICE

    @JvmStatic
    val countryCode: String
        get() = Locale.getDefault().country

    @JvmStatic
    fun getOSVersion(): String = Build.VERSION.RELEASE

    @JvmStatic
    val networkState: Int
        get() {
            // Only Airplane, Wifi and 3G are produced, so the returned ordinal is 1, 2 or 3 and
            // never 0.
            val state = when {
                !SSNetworkState.isConnected() -> SSGameNetworkState.SSGameNetworkStateAirplane
                SSNetworkState.isConnected() && SSNetworkState.connectivityManager.isMobileNetwork -> SSGameNetworkState.SSGameNetworkState3G
                else -> SSGameNetworkState.SSGameNetworkStateWifi
            }
            return state.ordinal
        }

    /**
     * The game receives ordinals, so reordering these entries changes the numbers it sees.
     */
    enum class SSGameNetworkState {
        SSGameNetworkStateNone,
        SSGameNetworkStateAirplane,
        SSGameNetworkStateWifi,
        SSGameNetworkState3G
    }

    /**
     * Shared by all the time helpers; Locale.ROOT keeps their output independent of the device
     * locale.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat =
        SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT)
}
