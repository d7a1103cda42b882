package util

import android.content.Context
import android.content.Intent

object IntentUtils {
    /** The package's launcher intent; an intent naming only the package when it has none. */
    @JvmStatic
    fun getLaunchIntent(context: Context): Intent =
        context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent().setPackage(context.packageName)
}
