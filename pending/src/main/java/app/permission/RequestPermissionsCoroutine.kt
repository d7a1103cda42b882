package app.permission

import androidx.appcompat.app.AppCompatActivity
import kr.co.sysavan.sspermission.PermissionRequester

suspend fun PermissionParam.requestPermissions(activity: AppCompatActivity): PermissionResult =
    copy(activity = activity).internalRequestPermissions(PermissionRequester.ByManual(activity))
