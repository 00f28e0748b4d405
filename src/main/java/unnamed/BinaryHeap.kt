package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Array-based binary min-heap of [HeapNode]s.
 *
 * Each node keeps a reference to the heap holding it and its own position in the array.
 *
 * @property items backing array of the nodes.
 * @property _size number of nodes currently stored in the heap.
 * @property sizeUpdater the updater of [_size]
 * @see HeapNode
 */
open class BinaryHeap<T>
    where T : HeapNode, T : Comparable<T> {

    companion object {
        /**
         * The string must match the field name, and _size must stay a volatile Int, or newUpdater
         * throws when the companion is initialised.
         */
        val sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(
            BinaryHeap::class.java,
            "_size"
        )
    }

    /**
     * Backing array of the heap; allocated on the first insertion.
     */
    var items: Array<T?>? = null

    /**
     * The number of nodes currently stored in the heap.
     */
    @Volatile
    private var _size: Int = 0

    /**
     * Returns the number of nodes in the heap.
     */
    fun size(): Int {
        return sizeUpdater.get(this)
    }

    /**
     * Inserts a new node into this heap, growing the backing array when it is full.
     */
    fun insert(node: T) {
        node.holder = this
        var array = items
        if (array == null) {
            @Suppress("UNCHECKED_CAST")
            array = arrayOfNulls<HeapNode>(4) as Array<T?>
            items = array
        } else if (size() >= array.size) {
            // Capacity doubles when full: 4, 8, 16 and so on, so the fifth insert grows the array
            // to 8 before the node is stored.
            array = array.copyOf(size() * 2)
            items = array
        }
        val index = size()
        sizeUpdater.set(this, index + 1)
        array[index] = node
        node.index = index
        siftUp(index)
    }

    /**
     * Removes the node at the [i] index and returns it.
     *
     * The nodes are arranged between parent and child nodes in the following order:
     *
     *        <nodeA>0
     *           /  \
     *    1<nodeB> <nodeC>2
     *
     * Hence, the parent index of a child is (child index - 1) / 2,
     * and the first child index of a parent is (parent index * 2 + 1).
     */
    fun removeAt(i: Int): T {
        val array = items!!
        // Size is lowered first, so size() now points at the last node. Removing that last node
        // itself skips the swap below.
        sizeUpdater.set(this, size() - 1)
        var index = i
        if (index < size()) {
            swap(index, size())
            val parent = (index - 1) / 2
            // The last node moved into the hole may be smaller than the removed node's parent.
            // Then it only needs to go up; otherwise it may only need to go down.
            if (index > 0 && array[index]!! < array[parent]!!) {
                swap(index, parent)
                siftUp(parent)
            } else {
                // sift down: move the node towards the leaves while a child is smaller
                while (true) {
                    var min = index * 2 + 1
                    if (min >= size()) {
                        break
                    }
                    if (min + 1 < size()) {
                        if (array[min + 1]!!.compareTo(array[min]!!) < 0) {
                            ++min
                        }
                    }
                    // Using <= stops on ties, so equal nodes are never swapped.
                    if (array[index]!!.compareTo(array[min]!!) <= 0) {
                        break
                    } else {
                        swap(index, min)
                        index = min
                    }
                }
            }
        }
        // After any swap, the removed node sits in the old last slot. It is detached and that slot
        // is cleared.
        val removed = array[size()]!!
        removed.holder = null
        removed.index = -1
        array[size()] = null
        return removed
    }

    /**
     * Moves the node at the [i] position up towards the root while its parent is larger than it.
     */
    fun siftUp(i: Int) {
        var index = i
        while (index > 0) {
            /* sift-up: fix or swap */
            val array = items!!
            val parent = (index - 1) / 2
            val parentAt: T = array[parent]!!
            val itemAt: T = array[index]!!
            if (parentAt <= itemAt) {
                /* satisfied heap condition */
                break
            } else {
                swap(index, parent)
                index = parent
            }
        }
    }

    /**
     * Swap between node items of [i] and [j] and update those indices.
     * It's necessary to update those indices
     * because each node has the individual position in an array.
     */
    fun swap(i: Int, j: Int) {
        val array = items!!
        val nodeJ = array[j]!!
        val nodeI = array[i]!!
        array[i] = nodeJ
        array[j] = nodeI
        // Each node's index must always match its array slot, because removeAt is given positions
        // taken from those indices.
        nodeJ.index = i
        nodeI.index = j
    }

}
