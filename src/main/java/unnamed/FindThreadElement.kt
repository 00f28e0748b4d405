/*
 * A fold step that returns the first StateFlowHolder seen; once one is found, it is passed through
 * unchanged.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class FindThreadElement : (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(result: Any?, it: CoroutineContext.Element): Any? {
        return (result as StateFlowHolder<*>?) ?: (it as? StateFlowHolder<*>)
    }
}
