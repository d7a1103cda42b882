/*
 * Turns the screen on briefly by holding a bright wake lock that forces wake-up.
 */
package push.handler

import android.os.PowerManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.delay
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspush.SSPush

internal suspend fun wakeOnDevice() {
    val pm = ContextCompat.getSystemService(SSAppHolder.sharedApplication, PowerManager::class.java) ?: return

    val wakeLock = pm.newWakeLock(
        PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
        "${SSAppHolder.sharedApplication.packageName}:sspush"
    )

    try {
        wakeLock?.acquire(30_000L) // hold up to 30 seconds max

        // Holds the lock about five seconds; the 30-second timeout only matters if release never
        // runs.
        delay(5 * 1000)
    } catch (t: Throwable) {
        SSPush.getLogger().logError("WAKE_LOCK exception", t)
    } finally {
        // release throws if the timeout already freed the lock, hence runCatching.
        runCatching { wakeLock?.release() }
    }
}
