/*
 * Runs the FlowBuilder block against the collector wrapped with the caller's coroutine context,
 * then calls releaseIntercepted on the wrapper in a finally block, so it runs even when the block
 * throws.
 */
package unnamed

import kotlin.coroutines.coroutineContext

internal abstract class BaseFlow<T> : Flow<T> {
    override suspend fun collect(collector: Emitter<T>) {
        val safeCollector = SafeCollector<T>(collector, coroutineContext)
        try {
            (this as FlowBuilder<T>).block(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
