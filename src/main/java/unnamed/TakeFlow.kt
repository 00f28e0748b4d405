/*
 * Emits only the first upstream value, then stops upstream by throwing an abort tagged with this
 * collector. That abort is swallowed only when its owner matches the collector.
 */
package unnamed

internal class TakeFlow<T>(
    private val upstream: Flow<T>
) : Flow<T> {
    private val limit: Int = 1

    override suspend fun collect(collector: Emitter<T>) {
        var count = 0
        try {
            upstream.collect { value ->
                if (count++ < limit) collector.emit(value)
                if (count >= limit) throw FlowAbortException(collector)
            }
        } catch (e: FlowAbortException) {
            // Only aborts raised for this collector are swallowed
            if (e.owner !== collector) throw e
        }
    }
}
