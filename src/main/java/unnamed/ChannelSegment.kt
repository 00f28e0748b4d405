/*
 * Holds one segment of a channel's slot storage: each slot keeps an element cell and a state cell
 * in one atomic array. k and n read and write the state, m writes the element, and j swaps the
 * state atomically. When a waiter in a slot is cancelled, onSlotCancelled marks the slot
 * interrupted, drops the element, releases the segment pointer through l and hands a sender's
 * element to the undelivered-element handler.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

internal class ChannelSegment<E>(
    id: Long,
    prev: ChannelSegment<E>?,
    val a: ChannelRef<E>?,
    pointers: Int,
) : Segment2<ChannelSegment<E>>(id, prev, pointers) {
    // Each slot takes two cells: the element at index * 2 and its state at index * 2 + 1
    val a_6: AtomicReferenceArray<Any?> = AtomicReferenceArray(ChannelConstants.SEGMENT_SIZE * 2)

    /**
     * Slot capacity reported to Segment2 is SEGMENT_SIZE, half the array length.
     */
    override val maxSlots: Int
        get() = ChannelConstants.SEGMENT_SIZE

    fun k(index: Int): Any? {
        return a_6.get(index * 2 + 1)
    }

    fun n(index: Int, value: CellWaiter?) {
        a_6.set(index * 2 + 1, value)
    }

    fun m(index: Int, value: Any?) {
        // lazySet keeps this write ordered after earlier writes but may make it visible later than
        // a plain set.
        a_6.lazySet(index * 2, value)
    }

    fun j(index: Int, expected: Any?, value: Any?): Boolean {
        val stateIndex = index * 2 + 1
        // Retries while the cell still holds expected and returns false as soon as another value
        // is seen, compared by identity like the CAS itself.
        while (!a_6.compareAndSet(stateIndex, expected, value)) {
            if (a_6.get(stateIndex) !== expected) {
                return false
            }
        }
        return true
    }

    fun l(index: Int, clear: Boolean) {
        // With clear set, sendIndex gets the slot's channel-wide index: segment id 2 and index 5
        // give 2 * SEGMENT_SIZE + 5. The pointer count drops either way.
        if (clear) a!!.sendIndex(id * ChannelConstants.SEGMENT_SIZE + index)
        decPointers()
    }

    override fun onSlotCancelled(index: Int, context: CoroutineContext) {
        // Indices from SEGMENT_SIZE upwards refer to the sender side of the same slot
        val isSender = index >= ChannelConstants.SEGMENT_SIZE
        // Example: index SEGMENT_SIZE + 3 maps to slot 3 on the sender side.
        val position = if (isSender) index - ChannelConstants.SEGMENT_SIZE else index
        // The element is read once before the loop, so the undelivered callback gets the value
        // that was stored on entry.
        val element = a_6.get(position * 2)
        while (true) {
            val state = k(position)
            if (state is ReceiverWaiter || state is SenderWaiter) {
                // A waiter is replaced by the interrupted marker for its side; if the swap loses a
                // race, the state is read again.
                if (j(
                        position,
                        state,
                        if (isSender) ChannelConstants.INTERRUPTED_SEND else ChannelConstants.INTERRUPTED_RCV
                    )
                ) {
                    m(position, null)
                    // Only a receiver cancellation passes clear, so sendIndex runs for receivers,
                    // while senders only release the pointer.
                    l(position, !isSender)
                    if (isSender) a!!.onUndeliveredElement?.callUndeliveredElement(element as E, context)
                    return
                }
                continue
            }

            when {
                // If the slot is already interrupted, the element is still cleared and a sender's
                // callback still runs, but l is not called here.
                state === ChannelConstants.INTERRUPTED_SEND || state === ChannelConstants.INTERRUPTED_RCV -> {
                    m(position, null)
                    if (isSender) a!!.onUndeliveredElement?.callUndeliveredElement(element as E, context)
                    return
                }

                // the slot is being resumed concurrently, read the state again
                state === ChannelConstants.RESUMING_BY_EB || state === ChannelConstants.RESUMING_BY_RCV -> continue

                // Completed, buffered or closed slots need no change.
                state === ChannelConstants.DONE_RCV || state === ChannelConstants.BUFFERED -> return

                state === ChannelConstants.CHANNEL_CLOSED -> return

                else -> error("unexpected state: $state")
            }
        }
    }
}
