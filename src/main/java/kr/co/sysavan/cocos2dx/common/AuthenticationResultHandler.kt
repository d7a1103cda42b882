/*
 * Handles the outcome of an account sign-in. On success it resyncs owned items, and on a failure
 * that the user did not cancel it shows the error message. Either way it reports the result to
 * native code.
 */
package kr.co.sysavan.cocos2dx.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import garnofen.PinkfongID
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSToast

object AuthenticationResultHandler : (PinkfongID.UserCancelledResult) -> Unit
{
    override operator fun invoke(result: PinkfongID.UserCancelledResult) {
        if (result.success)
        {
            MembershipProxy.syncOwnedItems(false)
        }
        else
        {
            // Show error message.
            val errorMessage = result.errorMessage()
            // If the user cancelled, or the message is null or empty, no toast is shown.
            if (!result.isUserCancelled && !errorMessage.isNullOrEmpty())
            {
                SSAppHolder.scope.launch(Dispatchers.Main) {
                        SSToast.showLong(errorMessage)
                    }
            }
        }
        // This runs after either branch, so native code gets a CHECK_AUTHORIZED report even after
        // a failure or a cancellation.
        MembershipProxy.authenticationResult(result)
    }
}
