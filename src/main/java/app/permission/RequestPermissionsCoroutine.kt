/*
 * Requests permissions with a PermissionParam.copy built from the given activity, through a
 * ByManual requester on that activity.
 */
package app.permission

import androidx.appcompat.app.AppCompatActivity
import kr.co.sysavan.sspermission.PermissionRequester

suspend fun PermissionParam.requestPermissions(activity: AppCompatActivity): PermissionResult =
    PermissionParam.copy(this, activity, null, null, 62).internalRequestPermissions(PermissionRequester.ByManual(activity))
