/*
 * Extends ItemSequence with take and drop, each returning another ItemSequence.
 */
package unnamed

interface IndexedSource<T> : ItemSequence<T> {
    fun take(count: Int): ItemSequence<T>

    fun drop(count: Int): ItemSequence<T>
}
