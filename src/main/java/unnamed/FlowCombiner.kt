/*
 * Fixed-size slot arrays for flows and their latest results, with a remaining counter that starts
 * at zero.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class FlowCombiner(private val scope: CoroutineContext, size: Int) {
    val flows = arrayOfNulls<StateFlowHolder<Any?>>(size)
    val results = arrayOfNulls<Any?>(size)
    var remaining = 0
}
