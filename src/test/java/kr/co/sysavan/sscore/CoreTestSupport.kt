package kr.co.sysavan.sscore

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helpers: a fresh core start per test, and trusted sibling apps installed on the device. */
object CoreTestSupport {
    /**
     * Statics outlive Robolectric's per-test application, so the run-once guards are reopened. The statistics job
     * MainApplication (or an earlier test) started is stopped first: a process runs one, and two would each count a launch.
     */
    fun startCore(): Application {
        val app = RuntimeEnvironment.getApplication()
        SSAppHolder.init(app)
        SSStatistics.job?.cancel()
        listOf(SSCore.dispatcher, ActivityTracker.registrationGuard, SSStatistics.launchGuard, SSNetworkState.stateLock)
            .forEach { it.done = false }
        SSCore.initialize(app)
        return app
    }

    /** Installs [pkg], signed like this app, whose `<pkg>.ssipdp` provider answers [action] with [rows]. */
    fun installSibling(pkg: String, action: String, rows: Map<String, String>, signature: String = "0a0b0c0d") =
        host.CoreActions.sibling(pkg, action, rows, signature)

    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return condition()
    }
}
