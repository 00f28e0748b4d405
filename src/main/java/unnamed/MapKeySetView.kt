/*
 * Exposes the keys of a MutableOrderedMap as a live set: reads and removals go straight to the
 * map, so changes show in both, while adding is refused because a key alone carries no value.
 */
package unnamed

// Key set view backed by a MutableOrderedMap
internal class MapKeySetView<E>(private val backingMap: MutableOrderedMap<E, *>) : SizedAbstractSet<E>() {
    override fun add(element: E): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<E>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backingMap.clear()
    }

    override fun contains(element: E): Boolean {
        return backingMap.containsKey(element)
    }

    override val size: Int
        get() = backingMap.size

    override fun isEmpty(): Boolean {
        return backingMap.isEmpty()
    }

    override fun iterator(): MutableIterator<E> {
        return MutableOrderedMap.KeysIterator(backingMap)
    }

    override fun remove(element: E): Boolean {
        backingMap.checkMutable()
        // indexOf gives a negative result for an absent key; otherwise the entry at that index is
        // removed, so true means a key was actually dropped.
        val index = backingMap.indexOf(element).let { if (it < 0) -1 else { backingMap.removeAt(it); it } }
        return index >= 0
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        backingMap.checkMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backingMap.checkMutable()
        return super.retainAll(elements)
    }
}
