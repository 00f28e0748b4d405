/*
 * A singleton sequence whose take and drop both return itself and which iterates through
 * EmptyIterator.
 */
package unnamed

object EmptyChildren : ItemSequence, IndexedSource {
    override fun take(n: Int): ItemSequence = this
    override fun drop(n: Int): ItemSequence = this
    override fun iterator(): Iterator<Any?> = EmptyIterator
}
