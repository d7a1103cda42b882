/*
 * Fold step that returns the first ThreadContextElement in a context. It tests each element until
 * one matches, then passes that match through unchanged.
 */
package kotlinx.coroutines.launch

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal class ThreadElementFinder : (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? {
    operator override fun invoke(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? {
        if (found == null) {
            return (element as? ThreadContextElement<*>)
        }
        return found
    }
}
