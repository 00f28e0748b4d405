/*
 * Forwards values downstream only after the first one the predicate rejects; the shared DropState
 * flag then lets every later value pass unchecked.
 */
package unnamed

class DropWhileCollector<T>(
    val dropState: DropState,
    val downstream: Collector<T>,
    val predicate: suspend (T) -> Boolean
) : Collector<T> {

    override suspend fun emit(value: T) {
        if (dropState.dropped) {
            downstream.emit(value)
            return
        }

        if (predicate(value)) return
        dropState.dropped = true
        downstream.emit(value)
    }
}
