/*
 * Waits 100 ms, then tells the client over HostClientProxy whether the interstitial was shown:
 * "succ" for Success, "fail" for any other result.
 */
package kr.co.sysavan.shapescolors

import admob.AdmobHelper.ShowResult as InterstitialResult
import kotlinx.coroutines.delay
import kr.co.sysavan.cocos2dx.common.HostClientProxy

class ShowInterstitialResultCoroutine (private val interstitialResult: InterstitialResult) {
  suspend operator fun invoke() {
    delay(100L)
    HostClientProxy.sendMessageToClient("showInterstitial_result", if (interstitialResult == InterstitialResult.Success) "succ" else "fail")
  }
}
