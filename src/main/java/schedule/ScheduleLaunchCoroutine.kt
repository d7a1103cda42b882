package schedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CoroutineScope.scheduleLaunchCoroutine(
    initialDelay: Long, period: Long, block: suspend () -> Unit
) {
    delay(initialDelay)
    // A non-positive period runs block only once.
    if (period <= 0) {
        block()
        return
    }
    while (true) {
        // A missing Job counts as still active
        val isActive = coroutineContext[Job]?.isActive != false
        if (!isActive) break
        block()
        // The period counts from the end of block, so a 200 ms block with period 1000 restarts
        // about every 1200 ms.
        delay(period)
    }
}

/** Launches block at once after initialDelay and then every period ms, until the scope is cancelled. */
fun CoroutineScope.launchPeriodic(initialDelay: Long, period: Long, block: suspend () -> Unit): Job =
    launch { scheduleLaunchCoroutine(initialDelay, period, block) }
