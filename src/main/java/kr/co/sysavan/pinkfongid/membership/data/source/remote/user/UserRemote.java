/*
 * Contract for the signed-in user: read user info and login status, log in synchronously, and log
 * out or refresh the token as suspend calls.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.user;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo;
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest;

public interface UserRemote {
    PidUserInfo getUserInfo();
    boolean isLoggedIn();
    Boolean login( LoginRequest request );
    Object logout(Continuation continuation);
    Object refreshToken( Continuation continuation );
}
