/*
 * Exposes an Iterable as an ItemSequence, delegating iteration to the source.
 */
package unnamed

internal class IterableWrapper(private val source: Iterable<Any?>) : ItemSequence<Any?> {
    override fun iterator(): Iterator<Any?> = source.iterator()
}
