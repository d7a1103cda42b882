package kr.co.sysavan.sscore

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helpers: a new process per test, the process lifecycle, trusted sibling apps, waiting for a condition. */
object CoreTestSupport {
    /**
     * A new process: statics outlive Robolectric's per-test application, so the run-once guards are reopened and the
     * process goes back to CREATED (the core lets go of its network callback). The statistics job that an earlier start
     * began is stopped first: a process runs one, and two would each count a launch.
     */
    @JvmStatic
    fun newProcess(): Application {
        val app = RuntimeEnvironment.getApplication()
        SSAppHolder.init(app)
        SSStatistics.job?.cancel()
        listOf(SSCore.dispatcher, ActivityTracker.registrationGuard, SSStatistics.launchGuard, SSNetworkState.stateLock)
            .forEach { it.done = false }
        process(Lifecycle.State.CREATED)
        return app
    }

    /** A new process in which SSCore starts. */
    fun startCore(): Application = newProcess().also { SSCore.initialize(it) }

    /** The process comes to the foreground (STARTED) or goes to the background (CREATED). */
    @JvmStatic
    fun process(state: Lifecycle.State) {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = state
    }

    /** Installs [pkg], signed like this app, whose `<pkg>.ssipdp` provider answers [action] with [rows]. */
    fun installSibling(pkg: String, action: String, rows: Map<String, String>, signature: String = "0a0b0c0d") =
        host.CoreActions.sibling(pkg, action, rows, signature)

    /** Lets time pass on the main looper and for other threads until [condition] holds or [timeoutMs] pass; returns the condition. */
    @JvmStatic
    @JvmOverloads
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return condition()
    }
}
