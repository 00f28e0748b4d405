package unnamed

/**
 * A sequence that returns values through a given function [transformer] applied to items
 * originating from this sequence.
 *
 * @param source the source sequence.
 */
internal class TransformingSequence<T, R>
constructor(
    private val source: ItemSequence<T>,

    private val transformer: (T) -> R) : ItemSequence<R> {

    /**
     * Lazy: transformer runs once per next() and never in hasNext(). Each iterator() call restarts
     * the source.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {

        val iterator = source.iterator()

        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
