/*
 * Forwards each value downstream while the predicate holds, and throws FlowAbortException carrying
 * this collector when it first fails.
 */
package unnamed

/** See [takeWhile]. */
internal class TakeWhileCollector<T>(
    private val predicate: suspend (T) -> Boolean,
    private val downstream: Emitter<T>
) : Emitter<T> {
    override suspend fun emit(value: T) {
        // The first failing value is not forwarded.
        if (!predicate(value)) {
            throw FlowAbortException(this)
        }

        downstream.emit(value)
    }
}
