/*
 * Sequence whose iterators each rerun the suspending generator block from the start.
 */
package unnamed

class BlockSequence<T>(
    private val block: suspend SequenceScope<T>.() -> Unit
) : Sequence<T> {
    override fun iterator(): Iterator<T> = kotlin.sequences.iterator(block)
}
