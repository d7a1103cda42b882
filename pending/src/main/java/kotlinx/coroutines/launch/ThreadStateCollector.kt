/*
 * Fold step that fills a ThreadState: it calls updateThreadContext on each thread context element,
 * stores the returned old value and the element at the same index, then advances the index.
 */
package kotlinx.coroutines.launch

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal class ThreadStateCollector : (ThreadState, CoroutineContext.Element) -> ThreadState  {
    operator override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            val result: Any? = element.updateThreadContext(state.context);
            val index = state.index
            state.values[index] = result
            state.index = index + 1;
            state.elements[index] = element as ThreadContextElement<Any?>
        }
        return state
    }
}
