/*
 * Runnable that, when run, passes the stored boolean to the held activity's a method.
 */
package kr.co.sysavan.anicommon

import android.app.Activity
import kr.co.sysavan.shapescolors.GameActivity

internal class MembershipProxyTask(
    private val activity: Activity,
    private val enabled: Boolean
) : Runnable {

    /**
     * The activity must be a GameActivity, or the cast throws ClassCastException.
     */
    override fun run() {
        (this.activity as GameActivity).a(this.enabled)
    }

}
