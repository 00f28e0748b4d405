/*
 * Implements one segment of a lock-free queue: a power-of-two ring of slots whose head, tail and
 * frozen/closed flags share one long that changes only by compare-and-set. offer reserves the tail
 * by CAS and then writes the slot, and poll advances head by CAS before clearing the slot. next
 * freezes the segment and installs, only once, a successor of double capacity holding the
 * unconsumed cells, with PendingIndex where a slot was reserved but not yet written. An offerer
 * that finds its segment frozen writes its element into those successors.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class ConcurrentSegment<E : Any>(
    @JvmField val capacity: Int,
    @JvmField val nonBlocking: Boolean
) {
    @Volatile
    private var _next: Any? = null

    // Bits 0..29: head index, bits 30..59: tail index, bit 60: frozen, bit 61: closed
    @Volatile
    private var _state: Long = 0L

    @JvmField
    val mask = capacity - 1

    @JvmField
    val slots = AtomicReferenceArray<Any?>(capacity)

    init {
        check(mask <= MAX_CAPACITY_MASK)
        // Capacity must be a power of two: 8 and 7 is 0, but 6 and 5 is 4, so 6 fails.
        check(capacity and mask == 0)
    }

    /**
     * Placeholder that next copies for a reserved but unwritten slot; it keeps the absolute index
     * so the late offerer can recognize and replace it.
     */
    class PendingIndex(@JvmField val index: Int)

    fun offer(element: E): Int {
        while (true) {
            val state = STATE.get(this)
            if (state and (FROZEN_MASK or CLOSED_MASK) != 0L) {
                return if (state and CLOSED_MASK != 0L) ERROR_CLOSED else ERROR_FROZEN
            }

            val head = (state and HEAD_MASK).toInt()
            val tail = ((state and TAIL_MASK) shr TAIL_SHIFT).toInt()
            // Refuses once tail+2 meets head, so the segment holds at most capacity-2 elements:
            // with capacity 8, head 0 and tail 6, (6+2) and 7 is 0.
            if ((tail + 2) and mask == head and mask) {
                return ERROR_FROZEN
            }

            // A non-null slot at tail means a poller moved head but has not yet cleared it;
            // segments of at least 1024 slots that are at most half full spin, and the others
            // report frozen.
            if (!nonBlocking && slots.get(tail and mask) != null) {
                if (capacity >= MIN_NON_BLOCKING_SIZE && ((tail - head) and MAX_CAPACITY_MASK) <= capacity shr 1) {
                    continue
                }
                return ERROR_FROZEN
            }

            val newTail = (tail + 1) and MAX_CAPACITY_MASK
            // The tail is reserved before the slot is written, so for a moment pollers can see
            // null at that index.
            if (STATE.compareAndSet(this, state, (state and TAIL_MASK.inv()) or (newTail.toLong() shl TAIL_SHIFT))) {
                slots.set(tail and mask, element)
                // The segment may have been frozen meanwhile: copy the element into the following segments
                var segment: ConcurrentSegment<E> = this
                // Stops at the first unfrozen segment or at a cell other than this tail's
                // PendingIndex.
                while (STATE.get(segment) and FROZEN_MASK != 0L) {
                    segment = segment.next()
                    val index = segment.mask and tail
                    val cell = segment.slots.get(index)
                    if (cell is PendingIndex && cell.index == tail) {
                        segment.slots.set(index, element)
                    } else {
                        break
                    }
                }
                return OFFER_SUCCESS
            }
        }
    }

    fun close(): Boolean {
        while (true) {
            val state = STATE.get(this)
            // An already closed segment counts as success; a frozen one refuses, and closing
            // leaves head and tail unchanged.
            if (state and CLOSED_MASK != 0L) return true
            if (state and FROZEN_MASK != 0L) return false
            if (STATE.compareAndSet(this, state, state or CLOSED_MASK)) return true
        }
    }

    fun next(): ConcurrentSegment<E> {
        while (true) {
            // Freezing first, and retrying on contention, makes every later offer and poll on this
            // segment fail.
            var state = STATE.get(this)
            if (state and FROZEN_MASK == 0L) {
                val frozen = state or FROZEN_MASK
                if (!STATE.compareAndSet(this, state, frozen)) {
                    continue
                }
                state = frozen
            }

            while (true) {
                @Suppress("UNCHECKED_CAST")
                val existing = NEXT.get(this) as ConcurrentSegment<E>?
                if (existing != null) {
                    return existing
                }

                // Cells from head to tail keep their absolute positions in the doubled segment, so
                // index 13 moves from slot 5 of 8 to slot 13 of 16.
                val newSegment = ConcurrentSegment<E>(capacity * 2, nonBlocking)
                var head = (state and HEAD_MASK).toInt()
                val tail = ((state and TAIL_MASK) shr TAIL_SHIFT).toInt()
                while (head and mask != tail and mask) {
                    val cell = slots.get(head and mask) ?: PendingIndex(head)
                    newSegment.slots.set(newSegment.mask and head, cell)
                    head++
                }
                // The successor keeps head, tail and the closed bit, and drops the frozen bit.
                STATE.set(newSegment, state and FROZEN_MASK.inv())
                // Only one candidate is installed; a thread that loses loops back and returns the
                // winner.
                while (!NEXT.compareAndSet(this, null, newSegment) && NEXT.get(this) == null) {
                }
            }
        }
    }

    fun poll(): Any? {
        while (true) {
            val state = STATE.get(this)
            if (state and FROZEN_MASK != 0L) return STATE_REMOVE_DENIED

            val head = (state and HEAD_MASK).toInt()
            val index = head and mask
            if (((state and TAIL_MASK) shr TAIL_SHIFT).toInt() and mask == index) return null

            val element = slots.get(index)
            // Null marks a reserved slot that is not yet written: non-blocking segments report
            // empty, and blocking ones spin until it is filled.
            if (element == null) {
                if (nonBlocking) return null
                continue
            }
            if (element is PendingIndex) return null

            val newHead = ((head + 1) and MAX_CAPACITY_MASK).toLong()
            if (STATE.compareAndSet(this, state, (state and HEAD_MASK.inv()) or newHead)) {
                // The slot is cleared only after head moves; this is the non-null cell that offer
                // checks for in blocking mode.
                slots.set(index, null)
                return element
            }

            if (nonBlocking) {
                // Only a freeze could have failed the update: move the head in the following segments
                var segment: ConcurrentSegment<E> = this
                // Sets head to newHead in the first unfrozen segment, retrying its CAS, and clears
                // that segment's old head slot.
                while (true) {
                    val segmentState = STATE.get(segment)
                    val segmentHead = (segmentState and HEAD_MASK).toInt()
                    if (segmentState and FROZEN_MASK != 0L) {
                        segment = segment.next()
                    } else {
                        if (!STATE.compareAndSet(segment, segmentState, (segmentState and HEAD_MASK.inv()) or newHead)) {
                            continue
                        }
                        segment.slots.set(segment.mask and segmentHead, null)
                        return element
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val NEXT = AtomicReferenceFieldUpdater.newUpdater(ConcurrentSegment::class.java, Any::class.java, "_next")

        @JvmField
        val STATE = AtomicLongFieldUpdater.newUpdater(ConcurrentSegment::class.java, "_state")

        /**
         * poll returns this on a frozen segment, which keeps it apart from null, meaning empty.
         */
        @JvmField
        val STATE_REMOVE_DENIED = MarkerSymbol("REMOVE_FROZEN", 3)

        /**
         * Example packing: head 3 and tail 5 give 5 shl 30 or 3 = 0x140000003.
         */
        private const val HEAD_MASK = 0x3fffffffL
        private const val TAIL_MASK = 0xfffffffc0000000L
        private const val TAIL_SHIFT = 30
        private const val FROZEN_MASK = 0x1000000000000000L
        private const val CLOSED_MASK = 0x2000000000000000L
        private const val MAX_CAPACITY_MASK = 0x3fffffff
        private const val MIN_NON_BLOCKING_SIZE = 1024

        /**
         * Result codes of offer; closed is reported ahead of frozen when both bits are set.
         */
        private const val OFFER_SUCCESS = 0
        private const val ERROR_FROZEN = 1
        private const val ERROR_CLOSED = 2
    }
}
