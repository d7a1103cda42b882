/*
 * Posts a built notification, updates the launcher badge on devices below API 26, then briefly
 * wakes the screen on the main thread.
 */
package push.handler

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.sspush.SSPush

suspend fun notifyPushAction(context: Context, id: Int, notification: Notification, payload: PushData) {
    // Posting is skipped only when push is disabled in config and the app is at least STARTED;
    // with push disabled but the app in the background it still posts.
    if (!SSPush.getConfig().enabled && ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        return
    }

    val nm = ContextCompat.getSystemService(context, NotificationManager::class.java)
    if (nm != null) {
        nm.notify(id, notification)

        if (Build.VERSION.SDK_INT < 26 && payload.badgeCount > 0) {
            SSPush.updateBadgeCount(payload.badgeCount)
        }

        withContext(Dispatchers.Main) {
            wakeOnDevice()
        }
    }
}
