/*
 * Holds process-wide app settings taken from manifest meta-data and screen size, and hands SDK
 * setup to dispatcher. initialize runs either when called directly or through the AndroidX Startup
 * initializer. Each value it fills is set only while still unset, so later calls keep earlier
 * values. exitApp notifies every registered exit listener, then finishes the current activity's
 * task and, if asked, kills the process.
 */
package kr.co.sysavan.sscore

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager.GET_META_DATA
import android.os.Process
import androidx.startup.Initializer
import util.RunOnce
import java.util.Locale
import kotlin.math.sqrt

object SSCore {

    val dispatcher = RunOnce()

    @JvmStatic
    fun initialize(application: Application) {
        val bundle = application.packageManager.getApplicationInfo(application.packageName, GET_META_DATA).metaData
        if(!::cmsId.isInitialized) {
            // A blank or absent cms_id leaves cmsId uninitialized, and reading it then throws.
            bundle?.getString("sscore.cms_id")?.apply { if(!isBlank()) cmsId = this }
        }
        if(storeAppId == null) {
            // A missing or blank store_app_id falls back to the package name.
            storeAppId = bundle?.getString("sscore.store_app_id").let { if (it.isNullOrBlank()) application.packageName else it }
        }
        if(!::ssVariant.isInitialized) {
            val metrics = application.resources.displayMetrics
            val widthInches = metrics.widthPixels / metrics.xdpi
            val heightInches = metrics.heightPixels / metrics.ydpi
            // Example: 1080x1920 px at 420 dpi on both axes is about 2.57 by 4.57 inches, giving a
            // 5.25-inch diagonal, so "phone".
            val diagonalInches = sqrt((heightInches * heightInches + widthInches * widthInches).toDouble())
            ssVariant = if (diagonalInches >= 6.9) {
                "tablet"
            }else{
                "phone"
            }
        }
        dispatcher.execute(SdkInitializer(application))
    }

    @JvmStatic
    val logger by lazy {Logger.LoggerCompanion.getLoggerFor { "SSCore" }}

    @JvmField
    val exitListeners = LinkedHashSet<((Boolean) -> Unit)>()

    @JvmStatic
    fun exitApp(currentActivity: Activity?  = ActivityTracker.getCurrentActivity(), killProcess: Boolean = forceKill) {
        // Listeners run in insertion order with the killProcess flag, before the activity finishes
        // or the process is killed.
        exitListeners.onEach {
            it(killProcess)
        }
        currentActivity?.finishAffinity()
        if(killProcess) {
            Process.killProcess(Process.myPid())
        }
    }

    @JvmStatic
    fun enableExit() {
        exitEnabled = true
    }

    var exitEnabled: Boolean = true
    var forceKill: Boolean = false
    @JvmStatic
    lateinit var cmsId: String
    lateinit var ssVariant: String
    var storeAppId: String? = null
    val isReleaseBuild: Boolean
        get() = SSAppHolder.sharedApplication.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0
    /**
     * Evaluated once, from the default locale at object initialization.
     */
    var inKorea = Locale.getDefault().country.uppercase() == "KR"
    @JvmStatic
    fun enableForceKill() {
        forceKill = true
    }

    class AndroidXStartUpInitializer: Initializer<SSCore> {
        override fun create(context: Context): SSCore {
            Logger.logVerbose(logger, "AndroidXStartUpInitializer:create()")
            initialize(context.applicationContext as Application)
            return SSCore
        }

        override fun dependencies(): List<Class<out Initializer<*>>> {
            return emptyList()
        }
    }
}
