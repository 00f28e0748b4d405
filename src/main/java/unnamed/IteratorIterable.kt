/*
 * Exposes one iterator as an ItemSequence; each iterator() call returns that same instance, so the
 * items can be walked only once.
 */
package unnamed

class IteratorIterable<T : Any?>(
    private val iterator: Iterator<T>
) : ItemSequence<T> {
    override fun iterator(): Iterator<T> = iterator
}
