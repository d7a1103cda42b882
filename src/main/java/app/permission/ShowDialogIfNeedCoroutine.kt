/*
 * Delegates to internalRequestPermissions using this delegate's own requester; the returned
 * PermissionResult is discarded, so callers get no outcome.
 */
package app.permission

import kr.co.sysavan.sspermission.SSPermissionActivityResultDelegate

/**
 * [showDialog]가 false 일때만 requester로 권한을 요청함.
 */
suspend fun SSPermissionActivityResultDelegate.showDialogIfNeedCoroutine(param: PermissionParam, showDialog: Boolean) {
    if (!showDialog)
        param.internalRequestPermissions(requester)
}
