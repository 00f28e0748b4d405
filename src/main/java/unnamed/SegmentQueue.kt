/*
 * Lock-free queue that keeps one current ConcurrentSegment in _cur and delegates offer, poll and
 * close to it. When a segment reports that it is frozen, the calling thread takes its successor
 * from next(), tries to swing _cur forward with a CAS, and then retries. Any thread can perform
 * that advance.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Queue consisting of linked [ConcurrentSegment]s.
 */
open class SegmentQueue<E> {
    /**
     * AtomicReferenceFieldUpdater requires this field to be volatile; after construction it is
     * changed only through stateUpdater.
     */
    @Volatile
    private var _cur: Any = ConcurrentSegment<E>(8, false)

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<SegmentQueue<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                SegmentQueue::class.java,
                Any::class.java,
                "_cur"
            )
    }

    @Suppress("UNCHECKED_CAST")
    fun offer(element: E): Boolean {
        while (true) {
            val cur = stateUpdater.get(this) as ConcurrentSegment<E>
            // 0: added, 1: segment frozen, 2: queue closed, anything else: retry
            val added = cur.offer(element)
            if (added == 0) {
                return true
            } else {
                // Code 1 moves on to the next segment; any other code apart from 0 and 2 simply
                // loops again on the same segment.
                if (added == 2) {
                    return false
                } else if (added == 1) {
                    val next: ConcurrentSegment<E> = cur.next()
                    // stop once the swap succeeds or another thread has already moved on
                    while (!stateUpdater.compareAndSet(this, cur, next) && stateUpdater.get(this) === cur) {
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun close() {
        while (true) {
            val cur = stateUpdater.get(this) as ConcurrentSegment<E>
            val res = cur.close()
            if (res) {
                return
            } else {
                val next = cur.next()
                while (!stateUpdater.compareAndSet(this, cur, next) && stateUpdater.get(this) === cur) {
                }
            }
        }
    }

    /**
     * Only the current segment is read. The field updater reads its packed state word without
     * taking a lock.
     */
    fun size(): Int {
        val cur = stateUpdater.get(this) as ConcurrentSegment<*>
        // Bits 30–59 hold one counter and bits 0–29 the other. The masked difference stays
        // non-negative across wraparound: a high value of 2 and a low value of 0x3ffffffe give 4.
        val state = ConcurrentSegment.stateFieldUpdater.get(cur)
        // difference of the two 30-bit counters packed into the state
        return (((state and 0xfffffffc0000000L) shr 30).toInt() - (state and 0x3fffffffL).toInt()) and 0x3fffffff
    }

    @Suppress("UNCHECKED_CAST")
    fun poll(): E? {
        while (true) {
            val cur = stateUpdater.get(this) as ConcurrentSegment<E>

            val element: Any? = cur.poll()

            // Any value other than the marker, including null, is returned as the result. The
            // marker means the segment is frozen, so the queue advances.
            if (element !== ConcurrentSegment.frozenRemoveMarker) {
                return element as E
            }
            val next = cur.next()
            while (!stateUpdater.compareAndSet(this, cur, next) && stateUpdater.get(this) === cur) {
            }
        }
    }
}
