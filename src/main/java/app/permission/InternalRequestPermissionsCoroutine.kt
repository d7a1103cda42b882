/*
 * Requests a parameter's permissions on the main thread. Missing required ones are asked for again
 * until granted or the loop stops. Optional ones are asked for once, then the result is built and
 * may end the app.
 */
package app.permission

import android.os.Build
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sspermission.PermissionRequester
import kr.co.sysavan.sspermission.SSPermissionManager

@VisibleForTesting
suspend fun PermissionParam.internalRequestPermissions(requester: PermissionRequester): PermissionResult =
    withContext(Dispatchers.Main) {
        val param = this@internalRequestPermissions
        // Below API 23 no request is made, so the result comes straight from toPermissionResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var notGranted = param.requiredPerms.filter { !SSPermissionManager.isGranted(it) }
            while (notGranted.isNotEmpty()) {
                // Only entries mapped to false count as denied, so granted ones are dropped.
                val deniedPerms = requester.request(ArrayList(notGranted)).filter { !it.value }.keys
                if (deniedPerms.isEmpty())
                    break

                // A denied permission with no rationale to show counts as permanently denied;
                // otherwise the loop simply asks again.
                val anyPermanentlyDenied = deniedPerms.any { !param.activity.shouldShowRequestPermissionRationale(it) }
                //영구적으로 거부경우 끝내기전에 설정화면으로 이동할꺼냐고 물어야함.
                if (anyPermanentlyDenied) {
                    if (!param.showSettingsAlertIfFail)
                        break

                    val moveToSys = SSPermissionManager.showMoveToSystemSettingsAlert(param.activity)
                    if (!moveToSys)
                        break
                }

                // Recomputed via isGranted, so grants made in system settings end the loop.
                notGranted = param.requiredPerms.filter { !SSPermissionManager.isGranted(it) }
            }

            param.optionalPerms.filter { !SSPermissionManager.isGranted(it) }
                .let {
                    requester.request(ArrayList(it))
                }
        }

        val permissionResult = param.toPermissionResult()
        if (param.forceFinishIfRequiredFail && !permissionResult.allRequiredGranted)
            SSCore.exitApp(param.activity)
        permissionResult
    }
