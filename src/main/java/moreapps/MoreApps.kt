package moreapps

import android.app.Activity
import kr.co.sysavan.sscore.SSToast

/** What the game does once the player has entered the more-apps page. */
object MoreApps {
    /** In test mode, shows testers which more-apps page (kind) was entered. */
    suspend fun ShowMoreAppsResult(activity: Activity, kind: Int, testMode: Boolean) {
        if (testMode) {
            SSToast.showShort("${activity.localClassName}: more apps $kind entered")
        }
    }
}
