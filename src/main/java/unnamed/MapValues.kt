/*
 * Acts as a live view of a MutableOrderedMap's values: reads, clear and removals go straight to
 * the map. Adding throws, because a value alone has no key to store it under.
 */
package unnamed

class MapValues<V>(
    private val backingMap: MutableOrderedMap<*, V>
) : MutableCollectionBase<V>() {

    override fun add(element: V) = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<V>) = throw UnsupportedOperationException()

    override fun clear() {
        backingMap.clear()
    }

    override fun contains(element: V): Boolean {
        return backingMap.containsValue(element)
    }

    override fun isEmpty(): Boolean {
        return backingMap.isEmpty()
    }

    override fun iterator(): MutableIterator<V> = MutableOrderedMap.ValuesIterator(backingMap)

    override val size: Int
        get() = backingMap.size

    override fun remove(element: V): Boolean {
        backingMap.checkIsMutable()
        // Scans slots from the highest index down and compares only those with a non-negative
        // hash. It removes just the first match, so among duplicate values the one in the highest
        // slot goes.
        for (index in backingMap.capacity - 1 downTo 0) {
            if (backingMap.hashes[index] >= 0 && backingMap.values!![index] == element) {
                backingMap.removeKeyAtIndex(index)
                return true
            }
        }
        return false
    }

    override fun removeAll(elements: Collection<V>): Boolean {
        // The mutability check runs up front, so a read-only map fails even when none of the
        // elements would be removed.
        backingMap.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backingMap.checkIsMutable()
        return super.retainAll(elements)
    }
}
