/*
 * Makes each collection pass the upstream values through a DropWhileCollector with the given
 * predicate. A new isFirst flag is made per collect call, so separate collections never share that
 * state.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class TransformedFlow(
    private val lastValue: Flow<Any>,
    private val equalityPredicate: (Any, Any?) -> Any?,
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        val isFirst = Ref.BooleanRef()
        lastValue.collect(
            collector = DropWhileCollector(
                isFirst = isFirst,
                downstream = collector,
                equalityPredicate = equalityPredicate
            )
        )
    }
}
