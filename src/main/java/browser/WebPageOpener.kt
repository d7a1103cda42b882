package browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.sscore.SSAppHolder

/** Opens a web page (or any other uri) in the app that shows it, usually the browser. */
object WebPageOpener {
    /** Returns whether an app was started for the uri. */
    @JvmStatic
    fun open(uri: Uri): Boolean {
        val context = ActivityTracker.getCurrentActivity() ?: SSAppHolder.sharedApplication
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
