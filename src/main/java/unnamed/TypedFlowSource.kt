/*
 * A flow whose collect never returns normally, as its Nothing return type declares.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

interface TypedFlowSource<out T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>): Nothing
}
