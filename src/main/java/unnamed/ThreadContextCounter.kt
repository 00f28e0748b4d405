/*
 * A fold step that tallies the StateFlowHolder elements of a context, starting from 0.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ThreadContextCounter : (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(old: Any?, it: CoroutineContext.Element): Any? {
        return when (it) {
            is StateFlowHolder<*> -> {
                // The first holder replaces 0 with itself, and a held element counts as 1, so a
                // second holder gives 2 and a third gives 3.
                val count = (old as? Int) ?: 1
                if (count == 0) it else count + 1
            }
            else -> old
        }
    }
}
