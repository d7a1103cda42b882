package kr.co.sysavan.cocos2dx.common

import callbacks.LogoutResultCallback
import garnofen.LogoutCoroutine
import garnofen.PinkfongID
import kotlinx.coroutines.launch
import kr.co.sysavan.pinkfongid.membership.data.LogoutResult
import membership.HelperRegistry

/**
 * Receives a logout result code of the sign-out dialog (LogoutResult values): any code but Cancel
 * signs out, at the server too, and reports it to native code.
 */
object LogoutResultHandler : (Int) -> Unit
{
    override operator fun invoke(result: Int) {
        if (result != LogoutResult.Cancel.value) {
            HelperRegistry.ensureInitialized()
            PinkfongID.scope.launch {
                LogoutCoroutine(true, LogoutResultCallback())
            }
        }
    }
}
