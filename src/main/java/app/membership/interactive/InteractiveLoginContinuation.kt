/*
 * Suspend extension on ProductViewModelImpl that wraps the activity and request code in a
 * LoginRequest and hands it to useCase2.login.
 */
package app.membership.interactive

import android.app.Activity
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest

/**
 * Log in the user account.
 */
internal suspend fun ProductViewModelImpl.interactiveLogin(activity:Activity, requestCode:Int){
    useCase2.login(LoginRequest(activity, requestCode))
}
