/*
 * Saves and restores per-thread state for the thread context elements of a coroutine context.
 * updateThreadContext returns a state that must be passed back to restoreThreadContext with the
 * same context. That state is the noThreadElements marker, a ThreadState holding each element with
 * its old value, or the old value of the single element.
 */
package kotlinx.coroutines.launch

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

@JvmField
internal val noThreadElements = Symbol("NO_THREAD_ELEMENTS")

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?): Unit {
    if (oldState === noThreadElements) {
        return;
    }
    if (oldState is ThreadState) {
        // Restore in reverse order of the update
        var i:Int  = oldState.elements.size - 1
        if (0 <= i) {
            // Restores from the last element down: with three elements it restores indexes 2, 1
            // and 0, then stops because the next index would be -1.
            while (true) {
                var index:Int = i - 1;
                oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i]);
                if (index < 0) {
                    return;
                }
                i = index;
            };
        } else  {
            return
        }
    }  else {
        val result: Any? = context.fold(null, ThreadElementFinder())
        return (result as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
    }
}

internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any?  {
    var oldState:Any? = oldState
    if (oldState == null) {
        // The fold starts at 0 and yields 0 for no element, the element itself for exactly one, or
        // their count for more.
        val result: Any = context.fold(0, ThreadContextFolder())!!
        oldState = result
    }
    if (oldState === 0) {
        return noThreadElements;
    }
    if (oldState is Int) {
        val result: Any = context.fold(ThreadState(context, oldState as Int), ThreadStateCollector())
        return result as Any
    }
    return (oldState as ThreadContextElement<Any?>).updateThreadContext(context)
}
