package kotlinx.coroutines.launch

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

// Yields the only thread context element when there is exactly one, otherwise the number of them
internal class ThreadContextFolder : (Any?, CoroutineContext.Element) -> Any?  {
    /**
     * The first element turns state 0 into itself; the second sees an element, counts it as 1 and
     * yields 2; later ones add 1.
     */
    operator override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
        var result = state
        if (element is ThreadContextElement<*>) {
            result = if (result is Int) result.toInt() else 1
            if (result == 0) {
                result = element
            } else {
                result = result as Int
                result = result.toInt() + 1
            }
        }
        return result
    }
}
