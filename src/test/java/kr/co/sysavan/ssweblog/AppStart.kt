package kr.co.sysavan.ssweblog

import android.app.Application
import android.net.NetworkCapabilities
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.ssweblog.db.WebLogDatabase
import kr.co.sysavan.sscore.ElapsedTimer
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sscore.SSNetworkState
import kr.co.sysavan.sscore.SSStatistics
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import util.RunOnce

/**
 * A new process as Android starts it: the manifest's startup provider runs the initializers. Statics outlive
 * Robolectric's per-test application, so the run-once guards and WorkManager's instance are reopened first.
 */
object AppStart {
    @JvmStatic
    @JvmOverloads
    fun start(freshInstall: Boolean = true): Application {
        val app = RuntimeEnvironment.getApplication()
        SSAppHolder.init(app)
        val eventHub = SSWebLog::class.java.getDeclaredField("eventHub").apply { isAccessible = true }.get(SSWebLog) as RunOnce
        listOf(SSCore.dispatcher, ActivityTracker.registrationGuard, SSStatistics.launchGuard, SSNetworkState.stateLock, eventHub)
            .forEach { it.done = false }
        // a fresh install: no queued events, no web-log prefs (the database and prefs are held statically)
        if (freshInstall) {
            WebLogDatabase.lazyDatabase.value.clearAllTables()
            SSWebLog.getPreferences().edit().clear().commit()
        }
        SSWebLog.sendGate.startTimeMillis = ElapsedTimer(false).startTimeMillis
        process(Lifecycle.State.CREATED)
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.buildContentProvider(InitializationProvider::class.java).create("${app.packageName}.androidx-startup")
        return app
    }

    /** The device's network is up and validated (Robolectric's default network lacks those capabilities). */
    @JvmStatic
    fun online() {
        val cm = shadowOf(SSNetworkState.connectivityManager)
        val network = SSNetworkState.connectivityManager.activeNetwork!!
        cm.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also { caps ->
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED).forEach { shadowOf(caps).addCapability(it) }
        })
        cm.networkCallbacks.forEach { it.onAvailable(network) }
        repeat(50) { if (!SSNetworkState.isConnected()) Thread.sleep(50) }
    }

    /** The process comes to the foreground (STARTED) or goes to the background (CREATED). */
    @JvmStatic
    fun process(state: Lifecycle.State) {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = state
    }
}
