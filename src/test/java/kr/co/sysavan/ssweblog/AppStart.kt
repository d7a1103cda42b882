package kr.co.sysavan.ssweblog

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import host.ScriptPlayer
import kr.co.sysavan.ssweblog.db.WebLogDatabase
import kr.co.sysavan.sscore.CoreTestSupport
import kr.co.sysavan.sscore.ElapsedTimer
import kr.co.sysavan.sscore.SSNetworkState
import org.robolectric.Robolectric
import util.RunOnce

/**
 * A new process as Android starts it: the manifest's startup provider runs the initializers. Statics outlive
 * Robolectric's per-test application, so the run-once guards and WorkManager's instance are reopened first.
 */
object AppStart {
    @JvmStatic
    @JvmOverloads
    fun start(freshInstall: Boolean = true): Application {
        val app = CoreTestSupport.newProcess()
        (SSWebLog::class.java.getDeclaredField("eventHub").apply { isAccessible = true }.get(SSWebLog) as RunOnce).done = false
        // a fresh install: no queued events, no web-log prefs (the database and prefs are held statically)
        if (freshInstall) {
            WebLogDatabase.lazyDatabase.value.clearAllTables()
            SSWebLog.getPreferences().edit().clear().commit()
        }
        SSWebLog.sendGate.startTimeMillis = ElapsedTimer(false).startTimeMillis
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.buildContentProvider(InitializationProvider::class.java).create("${app.packageName}.androidx-startup")
        return app
    }

    /** The process comes to the foreground with the device's network up, and the core has heard of it. */
    @JvmStatic
    fun foreground() {
        CoreTestSupport.process(Lifecycle.State.STARTED)
        ScriptPlayer.online()
        CoreTestSupport.waitUntil { SSNetworkState.isConnected() }
    }
}
