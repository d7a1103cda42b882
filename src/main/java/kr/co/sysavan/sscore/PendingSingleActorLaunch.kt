package kr.co.sysavan.sscore

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

/**
 * launch 를 우선순위를 두어 실행한다 . priorityValue 숫자가 큰것이 우선순위가 높다 .<br>
 * 이미 우선순위가 더 높은 job 이 active 상태이면 다음 것을 실행하지 않는다 .<br>
 * 그렇지 않으면 기존 job 을 cancel 하고 delayMillis 후에 launchBlock 을 실행한다 .
 */
internal fun DelayedExecutor.launch(priorityValue: Int, scopeContext: CoroutineContext, delayMillis: Long, launchBlock:suspend ()->Unit) {
	scope.launch {
		mutex.withLock {
			// Only a strictly higher active priority blocks; an equal or lower one is cancelled
			// and replaced.
			job?.takeIf { it.isActive }?.takeIf {
				pendingCount > priorityValue
			}?.let {
				return@withLock //현재 작업중인 job 의 우선순위가 더 높으면 다음것을 실행하지 않고 return 한다 .
			}

			job?.cancel()

			// Remembers the priority of the job launched below for the next comparison.
			pendingCount = priorityValue
			job = scope.launch(scopeContext){
				delay(delayMillis)
				launchBlock.invoke()
			}
		}
	}
}
