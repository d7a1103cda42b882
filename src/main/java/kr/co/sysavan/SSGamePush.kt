/*
 * Exposes push settings to the game as static calls. Enabling and disabling push only flip the
 * PushPrefs flag, while the notification permission prompt is launched on the current activity's
 * lifecycle scope. Badge counts pass straight to SSPush.
 */
package kr.co.sysavan

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kr.co.sysavan.sspush.RationalRetryPolicy
import kr.co.sysavan.sspush.SSPush
import org.cocos2dx.lib.Cocos2dxActivity
import push.handler.PushPrefs

object SSGamePush {
    @JvmStatic
    fun registerPush() {
        PushPrefs.pushEnabled.set(true)
    }

    @JvmStatic
    fun unregisterPush() {
        PushPrefs.pushEnabled.set(false)
    }

    @JvmStatic
    fun registerServiceAtFirstTime() {
        // Nothing happens when there is no current activity or it is not a LifecycleOwner;
        // ShowOnce is passed as the rationale retry policy.
        mainScope?.launch {
            Cocos2dxActivity.getActivity()?.run {
                SSPush.requestNotificationPermission(
                    this,
                    null,
                    RationalRetryPolicy.ShowOnce
                )
            }
        }
    }

    @JvmStatic
    fun setBadgeCnt(badgeCnt: Int) {
        SSPush.updateBadgeCount(badgeCnt)
    }

    private val mainScope: CoroutineScope?
        get() {
            return (Cocos2dxActivity.getActivity() as? LifecycleOwner)?.lifecycleScope
        }
}
