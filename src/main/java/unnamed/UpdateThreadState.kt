/*
 * A fold step used when there are several StateFlowHolder elements. It updates each element's
 * thread context and stores the returned state and the element at the combiner's next slot.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class UpdateThreadState : (Any?, CoroutineContext.Element) -> FlowCombiner {
    override fun invoke(result: Any?, it: CoroutineContext.Element): FlowCombiner {
        val combiner = result as FlowCombiner
        when (it) {
            is StateFlowHolder<*> -> {
                @Suppress("UNCHECKED_CAST")
                val castedElement = it as StateFlowHolder<Any?>
                val state = castedElement.updateThreadContext(combiner.scope)
                combiner.results[combiner.remaining] = state
                // remaining advances only after both arrays are written, so results[i] pairs with
                // flows[i] for restoreContext.
                combiner.flows[combiner.remaining++] = castedElement
            }
        }
        return combiner
    }
}
