/*
 * Suspends, polling every 100 ms, until the handle reports rendered; it has no timeout.
 */
package kr.co.sysavan.exoplayer_npk

import kotlinx.coroutines.delay

suspend fun WaitRenderedCoroutine(listener: ExoPlayerHelper.ListenerHandle) {
    while(!listener.rendered) {
        delay(100)
    }
}
