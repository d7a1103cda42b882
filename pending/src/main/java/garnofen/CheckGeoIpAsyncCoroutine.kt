package garnofen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.cocos2dx.common.MembershipProxy

suspend fun checkGeoIpAsync(authSignal: PinkfongID.AuthSignal) {
    // The network lookup runs on IO; the result is delivered on Main.
    val result = withContext(Dispatchers.IO) {
        checkGeoIp()
    }
    withContext(Dispatchers.Main) {
        MembershipProxy.handleServiceAvailable(result)
    }
}
