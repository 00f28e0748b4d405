/*
 * A mutable Set whose elements and order are the keys of a MutableOrderedMap. Every read and
 * mutation goes to that map. Serialization writes a SetSerialForm in place of this class.
 */
package unnamed

import java.io.NotSerializableException
import java.io.Serializable

/**
 * Implementation of [Set] which wraps an underlying [MutableOrderedMap] and can be serialized.
 */
private class SerializableSetView<E : Any> internal constructor(
    private val map: MutableOrderedMap<E, *>
) : SizedAbstractSet<E>(), Serializable {

    constructor() : this(MutableOrderedMap<E, Any>())

    @Throws(NotSerializableException::class)
    private fun writeReplace(): Any {
        // Serialization is refused while the map is still being built.
        if (map.isBuilding) {
            throw NotSerializableException("The set cannot be serialized while it is being built.")
        }

        // writeReplace is the Java serialization hook, so the stream holds a SetSerialForm instead
        // of this class.
        return SetSerialForm(this, 1)
    }

    /**
     * add returns true only when insert returns a non-negative value.
     */
    override fun add(element: E): Boolean = map.insert(element) >= 0

    override fun addAll(elements: Collection<E>): Boolean {
        // The bulk operations call ensureMutable before delegating to the inherited
        // element-by-element logic.
        map.ensureMutable()
        return super.addAll(elements)
    }

    override fun clear() {
        map.clear()
    }

    override fun contains(element: E): Boolean = map.containsKey(element)

    override val size: Int
        get() = map.size

    override fun isEmpty(): Boolean = map.isEmpty()

    override fun iterator(): MutableIterator<E> =
        MutableOrderedMap.KeyIterator(map)

    override fun remove(element: E): Boolean {
        map.ensureMutable()
        // A negative index means the element is absent: nothing is removed and the method returns
        // false.
        val index = map.indexOf(element)
        if (index >= 0) {
            map.removeAt(index)
        }
        return index >= 0
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        map.ensureMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        map.ensureMutable()
        return super.retainAll(elements)
    }
}
