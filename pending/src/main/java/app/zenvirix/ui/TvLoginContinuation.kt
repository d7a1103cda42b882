/*
 * Suspend extension on ProductViewModelImpl that builds a LoginRequest from the activity and
 * request code, then throws NullPointerException.
 */
package app.zenvirix.ui

import android.app.Activity
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest

/**
 * 로그인
 */
internal suspend fun ProductViewModelImpl.tvLogin(activity:Activity, requestCode:Int){
    val loginRequest = LoginRequest(activity, requestCode)
    throw NullPointerException()
}
