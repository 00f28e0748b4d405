/*
 * Abstract coroutine collector that takes items either one at a time or from an iterator.
 */
package unnamed

internal abstract class BatchCollector<T> {
    abstract suspend fun collectItem(item: T)
    abstract suspend fun collectAll(values: Iterator<T>)
}
