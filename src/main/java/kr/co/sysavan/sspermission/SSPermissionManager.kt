/*
 * The entry point for permission checks and requests. It lazily reads the permissions the app
 * declares and checks grants against the shared application. Requests go either through a
 * delegate's activity-result requester or by hand. It can also show a dialog that sends the user
 * to the app's system settings, suspending until the app comes back to the foreground. AndroidX
 * Startup registers it after SSCore's initializer.
 */
package kr.co.sysavan.sspermission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer
import alert.AlertDialogHelper
import alert.ButtonNoOp
import alert.CancelNoOp
import alert.showAndAwait
import androidx.appcompat.app.AppCompatActivity
import app.permission.PermissionParam
import app.permission.PermissionResult
import app.permission.awaitStartActivityAndFinish
import app.permission.internalRequestPermissions
import app.permission.requestPermissions
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.ssgamelib.R
import schedule.PackageInfoCompatKt

object SSPermissionManager {
    /**
     * Evaluated once, on first access, by RequestedPermissionsLoader.
     */
    val permissions by lazy(RequestedPermissionsLoader)

    /**
     * JvmStatic makes this callable as a static method from Java. The check uses the application
     * context, not an activity.
     */
    @JvmStatic
    fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(SSAppHolder.sharedApplication, permission) ==
            PackageManager.PERMISSION_GRANTED

    /** Requests through the activity-result requester of [delegate]. */
    suspend fun requestPermission(param: PermissionParam, delegate: SSPermissionActivityResultDelegate): PermissionResult =
        param.internalRequestPermissions(delegate.requester)

    /** Requests by hand, from PermissionHelperActivity when [PermissionParam.useHelperActivity] is set. */
    suspend fun requestPermission(param: PermissionParam): PermissionResult =
        if (param.useHelperActivity) {
            awaitStartActivityAndFinish(param.activity) { param.requestPermissions(this) } as PermissionResult
        } else {
            // Without the helper, the caller's activity must be an AppCompatActivity, or the cast
            // throws ClassCastException.
            param.requestPermissions(param.activity as AppCompatActivity)
        }

    /** @return if not canceled, returns true, otherwise returns false */
    suspend fun showMoveToSystemSettingsAlert(activity: Activity): Boolean {
        val dlg = AlertDialogHelper(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
        dlg.builder.setMessage(R.string.sspermission_denied_message)
        dlg.setPositiveButton(R.string.sspermission_denied_go_setting, ButtonNoOp.instance)
        dlg.setNegativeButton(R.string.sspermission_denied_finish, CancelNoOp.instance)
        // Not cancelable, so a back press or a touch outside cannot dismiss it and only the two
        // buttons close it.
        dlg.builder.setCancelable(false)

        val ret = dlg.showAndAwait()
        // Only the settings path waits; otherwise ret is returned at once.
        if (ret) {
            // Suspends until the whole app goes to the background and comes back. For example,
            // stop fires on leaving for Settings, and the following start resumes the caller.
            suspendCancellableCoroutine<Unit> { continuation ->
                var comeBackFromOutside = false
                val lifecycle = ProcessLifecycleOwner.get().lifecycle
                val comeBackObserver = object : DefaultLifecycleObserver {
                    override fun onCreate(owner: LifecycleOwner) {
                    }

                    override fun onStart(owner: LifecycleOwner) {
                        if (comeBackFromOutside) {
                            continuation.resume(Unit)
                            // Removing the observer after resuming keeps a later return to the
                            // foreground from resuming a second time.
                            lifecycle.removeObserver(this)
                        }
                    }

                    override fun onStop(owner: LifecycleOwner) {
                        comeBackFromOutside = true
                    }

                    override fun onPause(owner: LifecycleOwner) {
                    }

                    override fun onResume(owner: LifecycleOwner) {
                    }

                    override fun onDestroy(owner: LifecycleOwner) {
                    }
                }
                lifecycle.addObserver(comeBackObserver)
                // Cancellation removes the observer so it does not outlive the waiting caller.
                continuation.invokeOnCancellation {
                    lifecycle.removeObserver(comeBackObserver)
                }

                val result = kotlin.runCatching {
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:${SSAppHolder.sharedApplication.packageName}"))
                    activity.startActivity(intent)
                }
                // If the app-details screen cannot be opened, it falls back to the general app
                // list; a failure there is caught as well.
                if (result.exceptionOrNull() != null) {
                    kotlin.runCatching {
                        val intent =
                            Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
                        activity.startActivity(intent)
                    }
                }
            }
        }

        return ret
    }

    /**
     * Used as the lazy initializer of permissions: a function object that returns the requested
     * permissions.
     */
    object RequestedPermissionsLoader : () -> Array<String> {
        override fun invoke(): Array<String> {
            val packageManager = SSAppHolder.sharedApplication.packageManager
            // requestedPermissions is null when the manifest declares none, hence the empty-array
            // fallback.
            return PackageInfoCompatKt.getPackageInfoCompat(
                packageManager,
                SSAppHolder.sharedApplication.packageName,
                PackageManager.GET_PERMISSIONS
            ).requestedPermissions ?: emptyArray()
        }
    }

    /**
     * AndroidX Startup calls create, which hands back the singleton. dependencies makes Startup
     * run SSCore's initializer first.
     */
    class AndroidXStartUpInitializer : Initializer<SSPermissionManager> {
        override fun create(context: Context): SSPermissionManager {
            return SSPermissionManager
        }

        override fun dependencies(): List<Class<out Initializer<*>>> {
            return listOf(SSCore.AndroidXStartUpInitializer::class.java)
        }
    }
}
