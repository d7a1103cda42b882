package kr.co.sysavan.sscore

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kr.co.sysavan.sscore.CoreTestSupport.process
import kr.co.sysavan.sscore.CoreTestSupport.startCore
import kr.co.sysavan.sscore.CoreTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CoreServicesTest {
    // keys are case-insensitive, listeners hear changes, a missing key never gives null
    @Test
    fun appPropertiesStoreLowerCasedKeys() {
        startCore()
        var changes = 0
        val listener = AppProperties.AppPropertyListener { changes++ }
        AppProperties.listeners.add(listener)
        AppProperties.setProperty("Lang", "ko")
        AppProperties.setProperty("lang", "ko")
        AppProperties.listeners.remove(listener)
        assertEquals("ko", AppProperties.getProperty("LANG", ""))
        assertEquals(1, changes)
        assertEquals("", AppProperties.getProperty("missing", null))
    }

    // release builds print from Warning up, debuggable ones everything
    @Test
    fun loggerLevelFollowsDebuggableFlag() {
        val app = startCore()
        val logger = Logger.LoggerCompanion.getLoggerFor(LoggerConfigLambda4.INSTANCE)
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        Logger.cachedLevel = null
        logger.logDebug("hidden")
        logger.logError("shown", IllegalStateException("why"))
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        Logger.cachedLevel = null
        logger.logDebug("debug shown")
        val logs = ShadowLog.getLogsForTag("LoggerConfigLambda4")
        assertEquals(listOf(Log.ERROR, Log.DEBUG), logs.map { it.type })
        assertTrue(logs[0].msg.startsWith("shown\njava.lang.IllegalStateException: why"))
    }

    // the last created/started/resumed activity is tracked
    @Test
    fun activityTrackerFollowsActivities() {
        startCore()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, ActivityTracker.getCurrentActivity())
        assertEquals(Activity::class.java, ActivityTracker.activityClassState.value)
    }

    // the default-network callback reports connected at once and disconnected after a delay
    @Test
    fun networkStateFollowsDefaultNetwork() {
        val app = startCore()
        // The network comes up while the process is stopped, when no core callback hears the device's own updates:
        // none of them can still be in flight to cancel the loss below.
        host.ScriptPlayer.online()
        shadowOf(Looper.getMainLooper()).idle()
        SSNetworkState.connectedState.value = false
        process(Lifecycle.State.STARTED)
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetwork!!
        val callback = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .single { it.javaClass.name.endsWith("NetworkConnectedChecker") }
        callback.onAvailable(network)
        assertTrue(waitUntil { SSNetworkState.isConnected() })
        val lostAt = System.nanoTime()
        callback.onLost(network)
        assertTrue(SSNetworkState.isConnected())
        assertTrue(waitUntil { !SSNetworkState.isConnected() })
        assertTrue(System.nanoTime() - lostAt >= 900_000_000L) // measured, so a slow machine cannot fail it
    }

    // of two schedules, the later one cancels the earlier and runs its own block
    @Test
    fun delayedExecutorRunsOnlyTheLastBlock() {
        val executor = DelayedExecutor(CoroutineScope(Dispatchers.IO))
        val runs = mutableListOf<String>()
        DelayedExecutor.scheduleDelayed(executor, 1500L) { runs += "A" }
        assertTrue(waitUntil { executor.job != null }) // A has taken the executor first
        val first = executor.job!!
        DelayedExecutor.scheduleDelayed(executor, 300L) { runs += "B" }
        assertTrue(waitUntil { runs.isNotEmpty() })
        assertEquals(listOf("B"), runs)
        assertTrue(first.isCancelled)
    }
}
