package kr.co.sysavan.sscore

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kr.co.sysavan.sscore.CoreTestSupport.startCore
import kr.co.sysavan.sscore.CoreTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class CoreServicesTest {
    // C4: keys are case-insensitive, listeners hear changes, a missing key never gives null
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

    // C5: release builds print from Warning up, debuggable ones everything; the tag is the config's class
    @Test
    fun loggerLevelFollowsDebuggableFlag() {
        val app = startCore()
        val logger = Logger.LoggerCompanion.getLoggerFor(LoggerConfigLambda4.INSTANCE)
        assertEquals("LoggerConfigLambda4", logger.tag)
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

    // C6: the last created/started/resumed activity is tracked
    @Test
    fun activityTrackerFollowsActivities() {
        startCore()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, ActivityTracker.getCurrentActivity())
        assertEquals(Activity::class.java, ActivityTracker.activityClassState.value)
    }

    // C7: the default-network callback reports connected at once and disconnected after a delay
    @Test
    fun networkStateFollowsDefaultNetwork() {
        val app = startCore()
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.CREATED // whatever an earlier test left, the core hears a fresh start
        process.currentState = Lifecycle.State.STARTED
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            val shadow = shadowOf(it)
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED).forEach(shadow::addCapability)
        }
        cm.setNetworkCapabilities(network, capabilities)
        shadowOf(Looper.getMainLooper()).idle() // the device's own onAvailable/onCapabilitiesChanged come now, not after onLost
        val callback = cm.networkCallbacks.single { it.javaClass.name.endsWith("NetworkConnectedChecker") }
        SSNetworkState.connectedState.value = false // an earlier test may have left it connected
        callback.onAvailable(network)
        assertTrue(waitUntil { SSNetworkState.isConnected() }) // so onAvailable's update has run
        val lostAt = System.nanoTime()
        callback.onLost(network)
        assertTrue(SSNetworkState.isConnected())
        assertTrue(waitUntil { !SSNetworkState.isConnected() })
        assertTrue(System.nanoTime() - lostAt >= 900_000_000L) // measured, so a slow machine cannot fail it
    }

    // C13: two schedules close together run only the later block, after its own delay
    @Test
    fun delayedExecutorRunsOnlyTheLastBlock() {
        val executor = DelayedExecutor(CoroutineScope(Dispatchers.IO))
        val runs = mutableListOf<String>()
        DelayedExecutor.scheduleDelayed(executor, 1500L) { runs += "A" }
        Thread.sleep(100)
        DelayedExecutor.scheduleDelayed(executor, 300L) { runs += "B" }
        assertTrue(waitUntil { runs.isNotEmpty() })
        Thread.sleep(1600) // past A's delay, had it not been cancelled
        assertEquals(listOf("B"), runs)
        assertFalse(executor.job!!.isActive)
    }
}
