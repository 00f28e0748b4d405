/*
 * Collects upstream through a TakeWhileCollector built from the predicate. A FlowAbortException
 * whose flow is that collector ends collection normally.
 */
package unnamed

internal class TakeWhileFlow<T>(
    upstream: ValueState<T>,
    private val predicate: suspend (T) -> Boolean
) : Flow<T> {
    private val upstream: Flow<T> = upstream

    override suspend fun collect(collector: FlowCollector<T>) {
        val takeCollector = TakeWhileCollector(predicate, collector)
        try {
            upstream.collect(takeCollector)
        } catch (e: FlowAbortException) {
            if (e.flow !== takeCollector) throw e
        }
    }
}
