package app.permission

import android.content.Context
import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore

suspend fun PermissionParam.showPermissionDialogIfNeed(
    forceReset: Boolean,        //이걸 true로 설정하면 optionalPerms 목록을 초기화 시켜버린다.
    block: suspend PermissionParam.() -> Unit
): PermissionResult = withContext(Dispatchers.Main) {

    //얼럿창 띄우는 설정값, 이건 true일때 -> permission 관련 팝업창이 커스텀 팝업창(PermissionDialog) 형식으로 한번 뜰거고
    //                         -> 권한 요청 후 모두 허용되면 설정값이 false로 바뀌게 된다.
    val needDialog = SSAppHolder.sharedApplication.getSharedPreferences("SHOW_PERMISSION_DIALOG", Context.MODE_PRIVATE)
        .getBoolean("SHOW_PERMISSION_DIALOG", true) && SSCore.inKorea

    if (needDialog) {
        val permissionParam = this@showPermissionDialogIfNeed
        // Suspends until the dialog is clicked; the back key cannot close it, and cancellation
        // dismisses it.
        suspendCancellableCoroutine<Unit> { continuation ->
            val dialog = PermissionDialog(permissionParam, View.OnClickListener {
                continuation.resume(Unit)
            }).apply {
                setCancelable(false)
            }
            dialog.show()
            continuation.invokeOnCancellation { dialog.dismiss() }
        }
    }


    val newPermParam = PermissionParam.copy(this@showPermissionDialogIfNeed, null, null, null, 63)
    // Here block runs with an empty optionalPerms list.
    if (forceReset || !needDialog) {
        newPermParam.optionalPerms.clear()
    }

    newPermParam.block()    //여기서 그냥 permission 관련한 suspend 들 모두 처리해버림.

    // Built from the receiver, not newPermParam, after block has finished requesting.
    val permissionResult = toPermissionResult()
    if (needDialog && permissionResult.allRequiredGranted) {
        val editor = SSAppHolder.sharedApplication.getSharedPreferences("SHOW_PERMISSION_DIALOG", Context.MODE_PRIVATE).edit()
        editor.putBoolean("SHOW_PERMISSION_DIALOG", false)
        editor.apply()
    }
    permissionResult
}
