/*
 * Parses promotional event definitions from JSON, decides at show time whether an event's popup
 * may appear, and tags store links with campaign data. PatcherEventParser first drops events whose
 * timezone, language or country lists exclude the device, returning null. For events that pass, it
 * builds a PatcherEvent whose dialog comes from EventDialogParser. isShowable then checks the
 * app-scheme, paid, date-window, post-install and exposure-history conditions. isShowable may
 * replace url, so a later buildReferrerUrl call works on the replaced value.
 */
package promotion

import android.graphics.Rect
import android.net.Uri
import kr.co.sysavan.sscore.LocaleInfo
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.AppProperties
import kr.co.sysavan.sscore.MarketHelper
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSStatistics
import org.json.JSONException
import org.json.JSONObject
import patcher.Patcher
import patcher.history.EventHistoryStore
import applink.AppLinks
import util.UrlSchemeHelper
import kotlinx.coroutines.Dispatchers

data class PatcherEvent(val eventId: String,
                        val startDate: String,
                        val endDate: String,
                        var url: String,
                        val exposeValue: Long,
                        val urlInApp: Boolean,
                        val exposeType: Int,
                        val dialog: EventDialog,
                        val conditionCheckScheme: String,
                        val conditionCheckSchemeInstalled: String,
                        val conditionPaid: String,
                        val conditionRunInstalledApp: Boolean,
                        val isLinkedEvent: Boolean) {

    // 레퍼러 URL 생성
    fun buildReferrerUrl(): String {
        val SEARCH_KEYS = arrayOf("market://details?id=", "https://play.google.com")
        // A url that already carries a referrer is returned as is, so calling this twice never
        // adds a second referrer.
        if (url.contains("referrer=")) return url
        if (SEARCH_KEYS.any { url.startsWith(it) }) {
            val utmSource = MarketHelper.UtmParams.Defaults.defaultSource()
            val utmCampaign = eventId
            val srcUri = Uri.EMPTY.buildUpon().apply {
                appendQueryParameter("utm_source",
                        if (utmSource.isBlank()) MarketHelper.UtmParams.Defaults.defaultSource() else utmSource)
                appendQueryParameter("utm_medium", "evtpopup")
                if (utmCampaign.isNotEmpty()) {
                    appendQueryParameter("utm_campaign", utmCampaign)
                }
            }.build()
            return Uri.parse(url).buildUpon().appendQueryParameter("referrer", srcUri.encodedQuery).build().toString()
        }
        return url
    }

    // 노출 조건 체크 (설치 여부, 유료 여부, 기간, 노출 이력)
    fun isShowable(skipHistoryCheck: Boolean, now: Long): Boolean {
        // For conditionCheckSchemeInstalled, "both" skips the install test and "installed"
        // requires the app. Any other value, including the parser default "not", requires the app
        // to be absent. If the check throws, it is only logged and the event stays eligible.
        if (conditionCheckScheme.isNotEmpty()) {
            try {
                val installed = AppLinks.isInstalled(Uri.parse(conditionCheckScheme), "")
                Patcher.logger.logDebug("CheckUrlScheme : " + conditionCheckScheme + " -> " +
                        (if (installed) "installed" else "not exist"), null)
                if (!"both".equals(conditionCheckSchemeInstalled, ignoreCase = true) &&
                        "installed".equals(conditionCheckSchemeInstalled, ignoreCase = true) != installed) {
                    return false
                }
                if (installed && conditionRunInstalledApp) {
                    // Mutates the event, so a later buildReferrerUrl and the release-build check
                    // below see the scheme instead of the parsed url.
                    url = conditionCheckScheme
                }
            } catch (e: Exception) {
                Patcher.logger.logError("CheckUrlScheme Exception", e)
            }
        }

        // "paid" requires the paid_user property to equal "paid". Any other value except "both" or
        // empty requires a free user, and a missing property counts as "free".
        if (conditionPaid.isNotEmpty() && !conditionPaid.equals("both", ignoreCase = true)) {
            val paidOnly = conditionPaid.equals("paid", ignoreCase = true)
            if (paidOnly != ("paid" == AppProperties.getProperty("paid_user", "free"))) {
                return false
            }
        }

        val cal = Calendar.getInstance()
        // Local time as a yyyyMMddHHmmss number, so plain numeric comparison orders moments.
        // startDate and endDate must use the same 14-digit form. A non-numeric value throws
        // NumberFormatException to the caller.
        val currentDate = String.format(Locale.ROOT, "%04d%02d%02d%02d%02d%02d",
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)).toLong()
        // Both bounds are inclusive: the event is showable from startDate through endDate.
        if (currentDate < startDate.toLong() || endDate.toLong() < currentDate) {
            return false
        }
        // Callers passing true skip the install-age and history rules, but the scheme, paid and
        // date checks above still apply.
        if (skipHistoryCheck) {
            return true
        }

        if (SSCore.isReleaseBuild) {
            // If no install time is recorded, sinceInstall is 0, so in release builds a non-market
            // url stays hidden. An empty url skips this rule.
            val installTime = SSStatistics.get(SSStatistics.INSTALL_TIME) as Long?
            val sinceInstall = System.currentTimeMillis() - (installTime ?: System.currentTimeMillis())
            if (url.isNotEmpty()) {
                if (!UrlSchemeHelper.isMarketUri(Uri.parse(url)) && sinceInstall < TimeUnit.HOURS.toMillis(6L)) {
                    return false
                }
            }
        }

        // runBlocking suspends nothing: it blocks the calling thread until the store lookup
        // finishes. An event with no stored history is always showable.
        val history = runBlocking(Dispatchers.IO) { EventHistoryStore.find(eventId) } ?: return true
        // Enforces at least an hour between showings. Example: if lastShown is 59 minutes before
        // now, the event is hidden whatever exposeType says.
        if (history.lastShown + TimeUnit.MINUTES.toMillis(60L) >= now) {
            return false
        }
        return when (exposeType) {
            // "times": still shown while the count is below exposeValue.
            1 -> history.shownCount < exposeValue
            // "period": exposeValue is in hours. Example: with 24, the event reappears once more
            // than 24 hours have passed since lastShown.
            2 -> now > history.lastShown + TimeUnit.HOURS.toMillis(exposeValue)
            // "click": shown until the user has clicked it once. The parser only produces types 1
            // to 3, so the else branch is reached only by events built some other way.
            3 -> history.clickedCount == 0L
            else -> throw NoWhenBranchMatchedException()
        }
    }

    data class EventDialog(val type: DialogType, val title: String = "", val message: String = "", val okBtn: String = "", val closeBtn: String = "",
                           val imageDownloadElement: DownloadFile? = null, val imageOk: Rect? = null, val imageClose: Rect? = null) {
        enum class DialogType { Alert, Image }

        object EventDialogParser {

            @Throws(JSONException::class)
            fun parse(joDialog: JSONObject): EventDialog {
                // Only "image" (in any case) yields an image dialog; every other type string falls
                // through to an alert dialog.
                val dialogPopup = when (joDialog.getString("type").lowercase(Locale.ROOT)) {
                    "image" -> {
                        val joImage = joDialog.getJSONObject("image")
                        var e = DownloadFile.DownloadFileParser.parse(joImage)

                        // Resolves the parsed localPath against the app cache directory, so the
                        // stored path is absolute.
                        e = DownloadFile(e.url, e.checksum, File(SSAppHolder.sharedApplication.cacheDir, e.localPath).absolutePath, true)

                        var rcOk: Rect? = null
                        joDialog.optJSONArray("ok_rect")?.run {
                            // Rect arrays are [x, y, width, height] converted to left, top, right,
                            // bottom. Example: [10, 20, 100, 50] becomes Rect(10, 20, 110, 70).
                            // Non-integer entries throw ClassCastException, and fewer than four
                            // entries throw an index error.
                            val arr = IntArray(length()) { i -> this.get(i) as Int }
                            rcOk = Rect(arr[0], arr[1], arr[0] + arr[2], arr[1] + arr[3])
                        }
                        var rcClose: Rect? = null
                        joDialog.optJSONArray("close_rect")?.run {
                            val arr = IntArray(length()) { i -> this.get(i) as Int }
                            rcClose = Rect(arr[0], arr[1], arr[0] + arr[2], arr[1] + arr[3])
                        }

                        EventDialog(DialogType.Image, imageDownloadElement = e, imageOk = rcOk, imageClose = rcClose)
                    }
                    else -> {
                        // title, message and close_btn are required and throw JSONException when
                        // missing; ok_btn defaults to empty.
                        val title = joDialog.getString("title")
                        val message = joDialog.getString("message")
                        val btnOk = joDialog.optString("ok_btn", "")
                        val btnClose = joDialog.getString("close_btn")

                        EventDialog(DialogType.Alert, title, message, btnOk, btnClose)
                    }
                }

                return dialogPopup
            }
        }
    }

    object PatcherEventParser {

        @Throws(JSONException::class)
        fun parse(jRoot: JSONObject): PatcherEvent? {
            val language = LocaleInfo.language().lowercase(Locale.ROOT)
            val country = LocaleInfo.country().uppercase(Locale.ROOT)

            // rawOffset excludes daylight saving, so the "timezone" list must hold standard
            // offsets in seconds. Example: UTC+9 is 32400.
            var localOffset = TimeZone.getDefault().rawOffset
            localOffset /= 1000 // sec

            // 조건 체크
            val timezoneCheck: Boolean
            val EMPTY_CHECK = true

            // A missing timezone or language array means no restriction, which is what EMPTY_CHECK
            // stands for.
            if (jRoot.optJSONArray("timezone") != null) {
                val timezone = (jRoot.optJSONArray("timezone")).run {
                    val arr = IntArray(length())
                    for (i in arr.indices) {
                        arr[i] = get(i) as Int
                    }
                    arr
                }
                timezoneCheck = timezone.contains(localOffset)
            } else {
                timezoneCheck = EMPTY_CHECK
            }

            val languageCheck: Boolean
            if (jRoot.optJSONArray("language") != null) {
                val array: Array<String> = jRoot.optJSONArray("language").run {
                    Array(length()) { i -> this.get(i) as String }
                }
                languageCheck = array.map { it.lowercase(Locale.ROOT) }.contains(language)
            } else {
                languageCheck = EMPTY_CHECK
            }

            var countryCheck =
                    EMPTY_CHECK
            val joCondition = jRoot.optJSONObject("condition")
            if (joCondition != null) {
                val restrictedCountries = joCondition.run {
                    val arr = optJSONArray("restricted_country")
                    arr?.run {
                        Array(arr.length()) { i ->
                            arr.get(i) as String
                        }.map {
                            it.uppercase(Locale.ROOT)
                        }
                    }
                }
                val allowedCountry = joCondition.run {
                    val arr = optJSONArray("allowed_country")
                    arr?.run {
                        Array(arr.length()) { i ->
                            arr.get(i) as String
                        }.map {
                            it.uppercase(Locale.ROOT)
                        }
                    }
                }
                // A country in restricted_country is rejected. If allowed_country is present, the
                // country must also be in it. Country codes are compared in upper case.
                countryCheck = restrictedCountries?.contains(country)?.not() ?: EMPTY_CHECK
                countryCheck = countryCheck && (allowedCountry?.contains(country) ?: EMPTY_CHECK)
            }

            // 조건이 맞지 않으면 해당 이벤트 Skip.
            if (!(timezoneCheck && languageCheck && countryCheck)) {
                return null
            }

            var checkUrlScheme = ""
            var isInstalled = "not"
            var runInstalledApp = false
            var paidCondition = "both"

            // Defaults match an event with no restriction, except installed: its "not" default
            // requires the checked scheme to be absent whenever check_scheme is set.
            val joCon = jRoot.optJSONObject("condition")
            if (joCon != null) {
                checkUrlScheme = joCon.optString("check_scheme", "")
                isInstalled = joCon.optString("installed", "not")
                runInstalledApp = joCon.optBoolean("run_installed_app", false)
                paidCondition = joCon.optString("paid", "both")
            }

            // A missing expose object throws JSONException out of parse rather than returning
            // null. An unknown or missing type becomes 3, the click-once rule.
            val joExpose = jRoot.getJSONObject("expose")
            val exposeType: Int =
                    when (joExpose.optString("type").lowercase(Locale.ROOT)) {
                        "times" -> 1
                        "period" -> 2
                        else -> 3
                    }
            val exposeValue = joExpose.optLong("value", 0)

            // Missing event_id, dates or dialog, and dialog parse failures, yield null instead of
            // an exception. isLinkedEvent is always false for parsed events.
            return runCatching {
                PatcherEvent(
                        jRoot.getString("event_id"),
                        jRoot.getString("start_date"),
                        jRoot.getString("end_date"),
                        jRoot.optString("url", ""),
                        exposeValue,
                        jRoot.optBoolean("url_in_app", false),
                        exposeType,
                        jRoot.getJSONObject("dialog").run { EventDialog.EventDialogParser.parse(this) },
                        checkUrlScheme,
                        isInstalled,
                        paidCondition,
                        runInstalledApp,
                        false)
            }.getOrNull()
        }
    }
}
