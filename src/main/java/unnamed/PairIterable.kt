/*
 * Implements Iterable over string-keyed PairValue items plus the PairMarker interface.
 */
package unnamed

final class PairIterable : Iterable<PairValue<out String, Any>>, PairMarker {
    override fun iterator(): Iterator<PairValue<out String, Any>> = throw NullPointerException()

    override fun hashCode(): Int = throw NullPointerException()
}
