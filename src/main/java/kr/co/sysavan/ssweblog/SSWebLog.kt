/*
 * Stores app events as JSON rows in a local database and posts them in batches to a log collector.
 * logEvent and logEventPairs build a property map, logWithNow stamps it with the local time, and
 * rawLogEvent serializes it, inserts it on the IO scope and asks for an upload, either delayed or
 * at once while blocking the caller. uploadWebLogs drains the table batch by batch, wraps each
 * batch in a device and app envelope, and deletes rows only after the request call returns. The
 * AndroidX Startup initializer reads optional manifest meta-data that can override the endpoint or
 * skip the startup upload and lifecycle observer.
 */
package kr.co.sysavan.ssweblog

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import kr.co.sysavan.sscore.LocaleInfo
import androidx.startup.Initializer
import kr.co.sysavan.sscore.HttpCalls
import androidx.lifecycle.ProcessLifecycleOwner
import entity.WebLogEvent
import util.RunOnce
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.ElapsedTimer
import kr.co.sysavan.sscore.DelayedExecutor
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSNetworkState
import kr.co.sysavan.sscore.SSUDID
import kr.co.sysavan.sscore.launch
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SSWebLog {

    @JvmField
    val logger = Logger.LoggerCompanion.getLoggerFor { }
    private val eventHub = RunOnce()

    /**
     * Read when each upload request is built, so a value set from meta-data in create() applies to
     * every later upload.
     */
    var endpointUrl: String = "https://logs.example/q.php"

    @JvmField
    var enabled: Boolean = true
    @JvmField
    var uploadEnabled: Boolean = true
    @JvmField
    var verboseLogging: Boolean = true

    /**
     * Resolved once, on the first upload, from the app's own PackageInfo.
     */
    private val appVersion: String by lazy {
        val context = SSAppHolder.sharedApplication
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    /**
     * The first access blocks the calling thread until DaoLoader has opened the database on IO;
     * lazy's default synchronization gives concurrent first callers the same DAO.
     */
    private val logDao by lazy { runBlocking(Dispatchers.IO) { DaoLoader.load() } } // getLogDao() 를 사용할 것
    private val prefs: SharedPreferences by lazy {
        SSAppHolder.sharedApplication.getSharedPreferences("ssweblog", Context.MODE_PRIVATE)
    } // getPreferences() 를 사용할 것

    // 로그 저장과 업로드는 이 스코프에서 실행된다.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Shares the supervisor scope, so a failed delayed upload does not cancel later inserts or
     * uploads.
     */
    private val flusher = DelayedExecutor(scope)

    @JvmField
    val sendGate = ElapsedTimer(false)

    class AndroidXStartUpInitializer : Initializer<SSWebLog> {

        override fun create(context: Context): SSWebLog {
            logger.logDebug("AndroidXStartUpInitializer:create()")

            // 자동 초기화를 막고 싶으면 metadata 에 ssweblog.auto_initialize 를 false 로 추가
            val app = SSAppHolder.sharedApplication
            // metaData is null when the manifest declares no meta-data, which is why the reads
            // below use safe calls.
            val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
            val isAuto = meta?.getBoolean("ssweblog.auto_initialize", true) ?: true // 기본적으로 켜짐
            // The log collector's address is a setting (meta-data ssweblog.endpoint_url); without it the default stays.
            meta?.getString("ssweblog.endpoint_url")?.let { endpointUrl = it }
            if (isAuto) {
                eventHub.execute {
                    scope.launch { uploadWebLogs() }
                    // ubid, start_app and tts follow the app's foreground and background.
                    ProcessLifecycleOwner.get().lifecycle.addObserver(AutoLogManager.instance)
                }
            }
            return SSWebLog
        }

        // SSCore must initialize first because create() reads SSAppHolder.
        override fun dependencies(): List<Class<out Initializer<*>?>?> {
            return listOf(SSCore.AndroidXStartUpInitializer::class.java)
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmName("logDaoLoaded") // the property's own getter is getLogDao() on the JVM
    private inline fun getLogDao() = logDao

    @JvmStatic
    fun getPreferences() = prefs

    /**
     * Does nothing while offline; otherwise it keeps taking batches until getBatch returns none,
     * so one call empties the table.
     */
    private suspend fun uploadWebLogs() {
        if (!SSNetworkState.isConnected()) return
        while (true) {
            val batch = getLogDao().getBatch()
            if (batch.isEmpty()) return
            val logArray = JSONArray()
            batch.forEach {
                // A row whose text does not parse as a JSON object is skipped here without an
                // error.
                runCatching { logArray.put(JSONObject(it.json)) }
            }

            try {
                val json = JSONObject().apply {
                    putOpt("id", SSUDID.getSSUDIDAsync())
                    putOpt("cms_id", SSCore.cmsId)
                    putOpt("app_id", SSCore.storeAppId)
                    putOpt("lang", LocaleInfo.language())
                    // rawOffset is in milliseconds and excludes daylight saving, so UTC+9 gives
                    // 32400000 / 1000 = "32400" seconds.
                    putOpt("timezone", TimeZone.getDefault().rawOffset.div(1000).toString())
                    putOpt("os", "android")
                    putOpt("device", Build.DEVICE)
                    putOpt("model", Build.MODEL)
                    putOpt("os_ver", Build.VERSION.RELEASE.toString())
                    putOpt("app_ver", appVersion)
                    putOpt("country", LocaleInfo.country().lowercase())
                    putOpt("variant", SSCore.ssVariant)

                    putOpt("log", logArray)
                }

                // An empty array means every row in the batch failed to parse; nothing is posted,
                // but the rows are still deleted below so they are not fetched again.
                if (logArray.length() > 0) {
                    val formBody = FormBody.Builder()
                        .add("data", json.toString())
                        .build()

                    val request = Request.Builder()
                        .url(endpointUrl)
                        .post(formBody)
                        .build()

                    HttpCalls.execute(
                        SSAppHolder.service
                            .newCall(request)
                    )

                    logger.logDebug("Sending logs was completed. event count:${logArray.length()}")
                    repeat(logArray.length()) { i -> logger.logVerbose("- ${logArray[i] as JSONObject}") }
                }
                // 업로드한 배치까지 로컬 DB 에서 삭제
                getLogDao().deleteUpTo(batch.last().id)
            } catch (e: Exception) {
                // Any exception before deleteUpTo leaves the batch in the database for the next
                // upload and stops this one.
                logger.logError("", e)
                return
            }
        }
    }

    fun logEvent(eventId: String?, payloadBuilder: MutableMap<String, Any?>.() -> Unit) {
        // Exceptions from the caller's builder or from logging are caught and logged, so logEvent
        // never throws to its caller.
        val propertyMap = LinkedHashMap<String, Any?>()
        runCatching {
            payloadBuilder(propertyMap)
            logWithNow(this, eventId, propertyMap)
        }.exceptionOrNull()?.let {
            logger.logError("logEvent($eventId) { } threw exception.", it)
        }
    }

    fun logEventPairs(eventId: String?, vararg pairsIn: Pair<String, Any>) {
        // With duplicate keys, toMap keeps the last pair's value.
        val properties = if( pairsIn.size > 1 ) {
            pairsIn.toMap()
        }
        else if( pairsIn.size > 0 ) {
            mapOf(pairsIn[0])
        }
        else {
            emptyMap<String, Any>()
        }
        logWithNow(this, eventId, properties)
    }

    @JvmStatic
    fun currentTimestamp(): String {
        // Calendar months are zero-based, hence the +1; Locale.ROOT keeps ASCII digits whatever
        // the device locale.
        return Calendar.getInstance().let {
            String.format(
                Locale.ROOT,
                "%04d-%02d-%02d %02d:%02d:%02d",
                it[Calendar.YEAR],
                it[Calendar.MONTH] + 1,
                it[Calendar.DAY_OF_MONTH],
                it[Calendar.HOUR_OF_DAY],
                it[Calendar.MINUTE],
                it[Calendar.SECOND]
            )
        }
    }

    @JvmStatic
    fun logWithNow(
        log : SSWebLog,
        event: String?,
        propertyMap: Map<String, Any?>
    ) {
        val timestamp = currentTimestamp()
        // The log parameter is not read; the event is always stored with delayed upload and a
        // debug echo.
        return rawLogEvent(
            event = event,
            timestamp = timestamp,
            autoFlush = true,
            propertyMap = propertyMap,
            useDelayedUpload = true
        )
    }

    @JvmStatic
    fun rawLogEvent(event: String?, timestamp: String, autoFlush: Boolean, propertyMap: Map<String, Any?>, useDelayedUpload: Boolean) {
        try {
            val json = JSONObject().apply {
                put("event", event)
                put("time", timestamp)
                // Properties are written after event and time, so a property named "event" or
                // "time" replaces those values.
                propertyMap.forEach { (key, value) -> put(key, value) }
            }

            // When autoFlush is set, the properties are also echoed to the debug log as key=value
            // pairs joined by " , ".
            if (autoFlush) {
                val propertiesJsonText = propertyMap.entries.joinToString(separator = " , ", transform = {
                    "${it.key}=${it.value}"
                })
                logger.logDebug("logEvent: [$event] $propertiesJsonText")
            }

            // The delayed path returns at once and does the insert and upload on the IO scope.
            if (useDelayedUpload) {
                scope.launch {
                    getLogDao().insertAll(WebLogEvent(0L, json.toString()))
                    // 저장 후 2초 뒤에 모아서 업로드
                    flusher.launch(0, EmptyCoroutineContext, 2000L) { uploadWebLogs() }
                }
            }
            else {
                // Blocks the calling thread until the insert and a full upload pass have finished.
                runBlocking {
                    getLogDao().insertAll(WebLogEvent(0L, json.toString()))
                    uploadWebLogs()
                }
            }
        } catch (e: JSONException) {
            // A property value org.json rejects, such as a NaN double, lands here and the whole
            // event is dropped without being stored.
            logger.logDebug("invalid json : event_id($event)")
        }
    }
}
