/*
 * Pairs each element of the wrapped iterator with its zero-based position, so a, b yields (0, a),
 * (1, b).
 */
package unnamed

internal class IndexingIterator<out T>(iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private val iterator = iterator
    private var index = 0

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): IndexedValue<T> {
        // A negative value means the count has wrapped past Int.MAX_VALUE.
        val current = index++
        if (current < 0) {
            CollectionsJVM.throwIndexOverflow()
        }
        return IndexedValue(current, iterator.next())
    }
}
