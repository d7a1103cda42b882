/*
 * Cancels the statistics job, if there is one, and suspends until it has finished.
 */
package kr.co.sysavan.sscore

import kotlinx.coroutines.cancelAndJoin

internal suspend fun appExitCoroutine() {
    SSStatistics.job?.cancelAndJoin()
}
