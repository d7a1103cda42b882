/*
 * Collector whose collect and emit both end by throwing NullPointerException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flowlimit

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class WhileFlow<T> : FlowCollector<T> {
    suspend fun collect() {
        // No downstream collector is attached, so this always fails with a NullPointerException
        val safeCollector = SafeCollector<T>(null as FlowCollector<T>, coroutineContext)
        try {
            throw NullPointerException();
        } finally {
            // Runs even though the body throws, so the intercepted continuation is released before
            // the exception leaves collect.
            safeCollector.releaseIntercepted()
        }
    }

    override suspend fun emit(value: T) {
        throw NullPointerException();
    }
}
