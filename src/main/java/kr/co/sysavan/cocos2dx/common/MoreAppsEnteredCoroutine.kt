/*
 * Waits one second, then sends "_moreapps_entered" with no value through HostClientProxy.
 */
package kr.co.sysavan.cocos2dx.common

import kotlinx.coroutines.delay

suspend fun MoreAppsEnteredCoroutine() {
    delay(1000L)
    HostClientProxy.onMessageFromClient("_moreapps_entered", null)
}
