/*
 * Maps the game's permission request type to an Android permission and decides whether it can be
 * answered at once. If not, it runs the system request through the registered result delegate on
 * the current activity's lifecycle scope. Each answer reaches native code through
 * nativeRequestPermissionResult, queued on SharedGLQueue rather than called directly.
 * permissionDelegate must be set before a request, or the request is reported as not granted.
 */
package kr.co.sysavan

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.ssgamelib.SharedGLQueue
import kr.co.sysavan.sspermission.SSPermissionActivityResultDelegate
import kr.co.sysavan.sspermission.SSPermissionManager
import org.cocos2dx.lib.Cocos2dxActivity
import app.permission.PermissionParam
import app.permission.PermissionResult
import app.permission.internalRequestPermissions
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

object SSGamePermission {
    /**
     * Weak, so holding it does not keep the delegate alive. Once it is cleared, a request skips
     * the system dialog and reports not granted.
     */
    internal var permissionDelegate = WeakReference<SSPermissionActivityResultDelegate>(null)

    @JvmStatic
    fun requestPermission(
        requestCode: Int,
        requestPermissionType: Int,
        customPermission: String,
        isFromDisplayRegisterCS: Boolean
    ) {
        // Type 0 uses the caller's string as is. Types 2 and 3 both check WRITE_EXTERNAL_STORAGE
        // and differ only in the undeclared-permission rule below. Any other type throws
        // IllegalStateException.
        val checkingPermission = when (requestPermissionType) {
            0 -> customPermission
            1 -> Manifest.permission.CAMERA
            2, 3 -> Manifest.permission.WRITE_EXTERNAL_STORAGE
            else -> error("Unknown RequestPermissionType")
        }

        // A permission that is already granted needs no dialog.
        var bypass = SSPermissionManager.isGranted(checkingPermission)

        // A permission the app does not declare cannot be requested, so it is treated as granted
        bypass = bypass || requestPermissionType == 3 &&
                Build.VERSION.SDK_INT > 28 &&
                run {
                    // This applies only to type 3 above API 28. For example, type 3 on API 30 with
                    // WRITE_EXTERNAL_STORAGE absent from the manifest gives bypass true. If the
                    // package lookup fails or lists nothing, the array is empty, so the permission
                    // counts as undeclared.
                    val context = SSAppHolder.sharedApplication
                    val permissions = runCatching {
                        context.packageManager.getPackageInfo(
                            context.packageName,
                            PackageManager.GET_PERMISSIONS
                        ).requestedPermissions ?: arrayOf()
                    }.getOrDefault(arrayOf())
                    checkingPermission !in permissions
                }

        // Calls flagged isFromDisplayRegisterCS never show a dialog; they report the current grant
        // state directly.
        if (!bypass && !isFromDisplayRegisterCS) {
            // If the current activity is absent or is not a LifecycleOwner, launch is skipped and
            // no result reaches native code.
            mainScope?.launch {
                val activityResultDelegate = permissionDelegate.get()

                var permissionResult: PermissionResult? = null

                if (activityResultDelegate != null) {
                    val paramSet = PermissionParam(null, arrayListOf(checkingPermission), null, 61)

                    // The request runs on the main thread and suspends until the user answers.
                    permissionResult = withContext(Dispatchers.Main) {
                        paramSet.internalRequestPermissions(activityResultDelegate.requester)
                    }
                }

                // Granted only when a result exists and lists no denied required permission; a
                // missing delegate gives false.
                bypass = permissionResult?.deniedRequiredPermissions?.isEmpty() ?: false
                // The rationale check runs only after a denial; if the system would show a
                // rationale, the denial is not permanent. When granted, needShowRationale stays
                // false, so permanentlyDenied is reported as true.
                val needShowRationale =
                    !bypass && run { checkingPermission.shouldShowRequestPermissionRationale }
                val permanentlyDenied = !needShowRationale

                SharedGLQueue.enqueue {
                    nativeRequestPermissionResult(
                        requestCode,
                        bypass,
                        permanentlyDenied
                    )
                }
            }
        } else {
            // Both flags carry bypass here, so a granted permission reports true, true and an
            // ungranted one reports false, false.
            SharedGLQueue.enqueue {
                nativeRequestPermissionResult(
                    requestCode,
                    bypass,
                    bypass
                )
            }
        }
    }

    /**
     * Implemented in native code; requestCode is echoed back so the native side can match the
     * answer to its request.
     */
    external fun nativeRequestPermissionResult(
        requestCode: Int,
        bypass: Boolean,
        permanentlyDenied: Boolean
    )

    /**
     * Returns false below API 23 without asking; otherwise it asks the current Cocos2dx activity
     * about the receiver string.
     */
    private val String.shouldShowRequestPermissionRationale: Boolean
        get() {
            var rationaleRequired = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Cocos2dxActivity.getActivity()!!.run {
                    rationaleRequired = shouldShowRequestPermissionRationale(this@shouldShowRequestPermissionRationale)
                }
            }
            return rationaleRequired
        }

    /**
     * Re-read on each access, so it follows whatever activity Cocos2dxActivity currently reports.
     */
    private val mainScope: CoroutineScope?
        get() {
            return (Cocos2dxActivity.getActivity() as? LifecycleOwner)?.lifecycleScope
        }
}
