package kr.co.sysavan.sscore

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.startup.InitializationProvider
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.CoreTestSupport.process
import kr.co.sysavan.sscore.CoreTestSupport.startCore
import kr.co.sysavan.sscore.CoreTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SSCoreTest {
    private fun <T> stored(key: Preferences.Key<T>) = runBlocking { SSStatistics.dataStore.value.data.first()[key] }

    // the manifest's startup provider runs SSCore's initializer
    @Test
    fun startupInitializerReadsManifest() {
        val app = CoreTestSupport.newProcess() // the provider runs as a process starts, before it comes to the foreground
        Robolectric.buildContentProvider(InitializationProvider::class.java).create("${app.packageName}.androidx-startup")
        assertEquals(app.packageName, SSCore.storeAppId)
        assertEquals("phone", SSCore.ssVariant)
    }

    // a host app whose manifest declares no meta-data starts, with its package name as the store id
    @Test
    fun initializeWithoutManifestMetaData() {
        val app = CoreTestSupport.newProcess()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData = null
        val cmsId = SSCore::class.java.getDeclaredField("cmsId").apply { isAccessible = true }
        val keptCmsId = cmsId.get(null)
        cmsId.set(null, null) // as in a new process
        SSCore.storeAppId = null
        try {
            SSCore.initialize(app)
            assertEquals(app.packageName, SSCore.storeAppId)
        } finally {
            cmsId.set(null, keptCmsId)
        }
    }

    // a foreground start counts a launch; going to background adds the session seconds
    @Test
    fun statisticsCountLaunchAndForegroundTime() {
        startCore()
        val before = stored(SSStatistics.totalLaunchCountKey) ?: 0
        val seconds = stored(SSStatistics.totalSessionSecondsKey) ?: 0L
        (SSStatistics::class.java.getDeclaredField("timer").apply { isAccessible = true }.get(SSStatistics) as ElapsedTimer).startTimeMillis = 0 // as in a new process
        Logger.cachedLevel = Logger.LogLevel.Verbose // the tracker's last verbose line comes just before its session timer starts
        try {
            process(Lifecycle.State.STARTED)
            assertTrue(waitUntil(20_000) { (stored(SSStatistics.totalLaunchCountKey) ?: 0) == before + 1 })
            assertNotNull(stored(SSStatistics.firstLaunchTimeKey))
            assertTrue(waitUntil(20_000) { ShadowLog.getLogs().any { it.msg.startsWith("totalSessionSeconds : ") } })
            Thread.sleep(1100) // the session lasts over a second: the tracker counts whole seconds
            process(Lifecycle.State.CREATED)
            assertTrue(waitUntil(20_000) { (stored(SSStatistics.totalSessionSecondsKey) ?: 0L) >= seconds + 1 })
        } finally {
            Logger.cachedLevel = null
        }
    }

    // listeners run in order with the kill flag, the task finishes, statistics stop
    @Test
    fun exitAppRunsListenersAndStopsStatistics() {
        startCore()
        process(Lifecycle.State.STARTED)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = mutableListOf<String>()
        SSCore.exitListeners.add { heard += "a$it" }
        SSCore.exitListeners.add { heard += "b$it" }
        assertTrue(waitUntil { SSStatistics.job?.isActive == true })
        SSCore.exitApp(activity, false)
        assertEquals(listOf("afalse", "bfalse"), heard)
        assertTrue(activity.isFinishing)
        assertFalse(SSStatistics.job!!.isActive)
        assertEquals(0L, SSStatistics.launchCounter.count)
    }
}
