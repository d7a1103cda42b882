/*
 * Blocks the calling thread while asking the inter-process provider whether test mode is on.
 */
package kr.co.sysavan.sscore

import kotlinx.coroutines.runBlocking

object SSTestMode {
    @JvmStatic
    fun isActivated(): Boolean {
        return runBlocking {
            SSInterProcessDataProvider.queryTestMode()
        }
    }
}
