package applink

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import kr.co.sysavan.sscore.SSAppHolder

/** Finds and starts other apps by their URL scheme or package name. */
object AppLinks {
    /** True when the package is installed or an app handles the uri. */
    @JvmStatic
    fun isInstalled(uri: Uri, pkgName: String): Boolean {
        val pm = SSAppHolder.sharedApplication.packageManager
        val installed = pkgName.isNotBlank() && try {
            pm.getPackageInfo(pkgName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return installed || (uri != Uri.EMPTY && Intent(Intent.ACTION_VIEW, uri).resolveActivity(pm) != null)
    }

    /**
     * Starts the app that handles the uri or, for an empty uri, the package's launcher activity.
     * Returns whether an app was started.
     */
    @JvmStatic
    fun launchApp(uri: Uri, pkgName: String): Boolean {
        val context = SSAppHolder.sharedApplication
        val intent = if (uri != Uri.EMPTY) {
            Intent(Intent.ACTION_VIEW, uri).takeIf { it.resolveActivity(context.packageManager) != null }
        } else {
            context.packageManager.getLaunchIntentForPackage(pkgName)
        } ?: return false
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
