package callbacks

import kr.co.sysavan.cocos2dx.common.MembershipProxy

/**
 * Runs once the sign-out is done and tells native code under SIGN_OUT.
 */
class LogoutResultCallback : () -> Unit
{
    override operator fun invoke() {
        MembershipProxy.sendMembershipResult(MembershipProxy.RequestType.SIGN_OUT.ordinal, "", true)
    }
}
