/*
 * Keeps app-usage statistics, such as launch counts, first and last launch times and session
 * seconds, in a Preferences DataStore named ss_statistics. repeatOnForeground counts a launch
 * through onAppLaunched only after the elapsed timer passes 1800. It then logs the stored values
 * and suspends until cancelled, at which point it hands a fresh timer to
 * ForegroundRepeatCoroutine. onAppLaunched makes sure a first-launch time exists, snapshots the
 * previous last-launch time and then applies LaunchCounter. Every read goes through StoreDataFlow
 * and blocks the calling thread via runBlocking.
 */
package kr.co.sysavan.sscore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.text.DateFormat
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import util.RunOnce

/**
 * 사용자 앱사용 행태에 대한 통계
 */

object SSStatistics {
    // logger
    @JvmField
    internal val logger: Logger = Logger.LoggerCompanion.getLoggerFor(LoggerConfigurer)

    // elapsed timer
    private val timer = ElapsedTimer(false)

    private val lock = Mutex()

    // 통계 값을 저장하는 DataStore
    internal val Context.statisticsDataStore: DataStore<Preferences> by preferencesDataStore(name = "ss_statistics")

    /**
     * Created on the first .value access via DataStoreProvider. It must be declared before
     * lastLaunchTime, whose initializer reads from it during object initialization.
     */
    internal val dataStore: Lazy<DataStore<Preferences>> = lazy(DataStoreProvider)

    val totalLaunchCountKey: Preferences.Key<Int> = intPreferencesKey("TOTAL_LAUNCH_COUNT")
    val dailyLaunchCountKey: Preferences.Key<Int> = intPreferencesKey("DAILY_LAUNCH_COUNT")
    val lastLaunchTimeKey: Preferences.Key<Long> = longPreferencesKey("LAST_LAUNCH_TIMEINMILLIS")
    val totalSessionSecondsKey: Preferences.Key<Long> = longPreferencesKey("TOTAL_SESSION_SECONDS")
    val firstLaunchTimeKey: Preferences.Key<Long> = longPreferencesKey("FIRST_LAUNCH_TIMEINMILLIS")
    val INSTALL_TIME = firstLaunchTimeKey
    /**
     * Holds the previous launch's time, loaded by a blocking read at init. It is refreshed in
     * onAppLaunched just before LaunchCounter overwrites the stored value.
     */
    private var lastLaunchTime: Long? = getStoreData(lastLaunchTimeKey)

    /**
     * start tracking
     */
    suspend fun repeatOnForeground() {
        logger.logVerbose("repeatOnForeground() start")
        // 숫자 올리기
        if (timer.hasElapsed(1800F)) {
            onAppLaunched()
            timer.restart()
        }

        val df: DateFormat = DateFormat.getInstance()
        // The current time is a fallback for logging only; nothing is written here.
        val firstLaunchTimeInMillis = getStoreData(firstLaunchTimeKey) ?: System.currentTimeMillis()
        logger.logVerbose("firstLaunchTime : ${df.format(Date(firstLaunchTimeInMillis))}")
        // This logs the in-memory snapshot, which is the time before the latest counted launch,
        // not the stored value.
        logger.logVerbose("lastLaunchTime : ${lastLaunchTime?.let { df.format(Date(it)) } ?: "None"}")
        logger.logVerbose(
            "totalLaunchCount : ${
                getStoreData(totalLaunchCountKey) ?: 0
            }"
        )
        logger.logVerbose(
            "dailyLaunchCount : ${
                getStoreData(dailyLaunchCountKey) ?: 0
            }"
        )
        logger.logVerbose("totalSessionSeconds : ${getStoreData(totalSessionSecondsKey) ?: 0}")

        // Measures this foreground span and is passed on when the coroutine is cancelled.
        val runningTimer = ElapsedTimer(true)
        try {
            // Suspends until the calling scope is cancelled; the remaining work happens in
            // finally.
            awaitCancellation()
        } finally {
            // NonCancellable lets this suspending cleanup run even though the coroutine is already
            // cancelled.
            withContext(NonCancellable) { ForegroundRepeatCoroutine(runningTimer) }
            logger.logVerbose("repeatOnForeground() end")
        }
    }

    /**
     * 최초 실행 시간을 기록한다. DataStore에 기록이 있으면 DataStore값을 사용한다.
     */
    suspend fun initFirstLaunchTimeInMillis(): Long {
        val oldFirstLaunchTimeFlow = StoreDataFlow(dataStore.value.data, firstLaunchTimeKey)
        val oldFirstLaunchTime = oldFirstLaunchTimeFlow.first()
        val firstLaunchTime = Ref.LongRef().apply {
            element = oldFirstLaunchTime ?: 0
        }
        // Zero means nothing is stored. In that case the value is taken from the sspatcher shared
        // preferences, or the current time if absent, and then persisted.
        if (firstLaunchTime.element == 0L) {
            val newFirstLaunchTime = System.currentTimeMillis()
            firstLaunchTime.element = SSAppHolder.sharedApplication.getSharedPreferences(
                "sspatcher", Context.MODE_PRIVATE
            ).getLong("info_first_launched_time_millis", newFirstLaunchTime)
            // FirstLaunchTimeWriter reads the Ref during the edit, so it stores the value just
            // resolved.
            dataStore.value.edit(
                FirstLaunchTimeWriter(firstLaunchTime)
            )
        }
        return firstLaunchTime.element
    }

    suspend fun onAppLaunched() {
        logger.logDebug("onAppLaunched")
        // This runs before LaunchCounter so that the very first launch also records a first-launch
        // time.
        initFirstLaunchTimeInMillis()
        // Read before the edit so that lastLaunchTime keeps the previous launch time rather than
        // the new one.
        lastLaunchTime = getStoreData(lastLaunchTimeKey)
        dataStore.value.edit(
            LaunchCounter
        )
    }

    fun <T> get(key: Preferences.Key<T>): T? = getStoreData(key)

    /**
     * runBlocking holds the caller's thread until first() receives the current snapshot. first()
     * then stops collecting.
     */
    private fun <T> getStoreData(key: Preferences.Key<T>): T? = runBlocking {
        StoreDataFlow(dataStore.value.data, key).first()
    }

    @JvmField
    internal var job: Job? = null

    @JvmField
    val launchGuard = RunOnce()

    @JvmField
    val launchCounter = LocalLaunchCounter()

    val foregroundUsageCommitter = ForegroundUsageCommitter()
}
