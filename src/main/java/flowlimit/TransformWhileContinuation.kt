/*
 * Collects an upstream flow and passes each value, along with the downstream collector, to a
 * predicate. Collection stops at the first value for which the predicate returns false. The stop
 * is an AbortFlowException tagged with the collector that raised it, and invoke swallows only that
 * one, so aborts from other collectors still propagate.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flowlimit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

internal class TransformWhileContinuation
    constructor(val flow: Flow<Any>,
                val predicate: suspend (FlowCollector<Any>, Any) -> Boolean) : suspend (FlowCollector<Any>) -> Unit {

    override suspend fun invoke(item: FlowCollector<Any>) {
        val collector:WhileCollector = WhileCollector(predicate, item)
        try {
            flow.collect(collector)
        } catch (e: AbortFlowException) {
            // Only swallow the abort raised by this collector
            if (e.owner !== collector) {
                throw e
            }
        }
    }

    internal class  WhileCollector(val predicate: suspend (FlowCollector<Any>, Any) -> Boolean,
                                   val collector:FlowCollector<Any>): FlowCollector<Any> {
        override suspend fun emit(value: Any): Unit {
            if (!predicate(collector, value)) {
                throw AbortFlowException(this)
            } else {
                return Unit
            }
        }
    }
}
