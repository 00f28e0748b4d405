/*
 * Hands out and takes back collector slots, kept in an array that grows on demand and is guarded
 * by this object's lock. allocateSlot and freeSlot change nCollectors under that lock. If
 * getBuffer has created the count flow, they then move its latest published value by one, under
 * the flow's own lock. Continuations returned when a slot is freed are resumed outside the lock.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

@PublishedApi
internal abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    @JvmField
    protected var slots: Array<S?>? = null

    @JvmField
    protected var nextIndex: Int = 0

    @JvmField
    protected var nCollectors: Int = 0

    @JvmField
    protected var buffer: CollectorCountFlow? = null

    protected abstract fun createSlot(): S

    protected abstract fun createSlotArray(): Array<S?>


    @Suppress("UNCHECKED_CAST")
    fun allocateSlot(): S {
        var countFlow: CollectorCountFlow? = null

        val slot = synchronized(this) {
            var slotsArray = slots

            if (slotsArray == null) {
                slotsArray = createSlotArray()
                slots = slotsArray
            } else if (nCollectors >= slotsArray.size) {
                // The array doubles once the collector count reaches its size, for example from 2
                // to 4. copyOf fills the new entries with null.
                slotsArray = slotsArray.copyOf(slotsArray.size * 2)
                slots = slotsArray
            }

            var index = nextIndex
            var slot: S

            do {
                // Empty entries get a new slot lazily. The scan wraps to 0 and continues until
                // allocateLocked accepts a slot.
                slot = slotsArray[index] ?: createSlot().also { slotsArray[index] = it }
                if (++index >= slotsArray.size) index = 0
            } while (!(slot as AbstractSharedFlowSlot<Any>).allocateLocked(this@AbstractSharedFlow))

            // The next search starts just after the slot that was taken.
            nextIndex = index
            nCollectors++
            countFlow = buffer

            slot
        }

        // Outside of the lock: raise the published collector count by one.
        countFlow?.let {
            synchronized(it) {
                val values = it.buffer!!
                // The expression reduces to head + bufferSize - 1, masked by size - 1. With head
                // 4, bufferSize 3 and size 8, it reads index 6.
                val lastIndex =
                    (it.replayIndex + (it.head() + it.bufferSize - it.replayIndex).toInt() - 1L).toInt() and (values.size - 1)
                it.setCount((values[lastIndex] as Number).toInt() + 1)
            }
        }

        return slot
    }


    /**
     * Returns the collector count flow, creating it with the current number of collectors on first use.
     */
    fun getBuffer(): CollectorCountFlow = synchronized(this) {
        // The flow starts from the collector count at the time of this first call.
        buffer ?: CollectorCountFlow(nCollectors).also { buffer = it }
    }


    @Suppress("UNCHECKED_CAST")
    fun freeSlot(slot: S) {
        val resumesList: Array<Continuation<Unit>?>
        var countFlow: CollectorCountFlow? = null
        synchronized(this) {
            nCollectors--
            countFlow = buffer
            // With no collectors left, the search starts again from the first entry.
            if (nCollectors == 0) nextIndex = 0
            resumesList = (slot as AbstractSharedFlowSlot<Any>).freeLocked(this@AbstractSharedFlow)
        }
        // outside of the lock: resume the released continuations
        for (cont in resumesList) {
            cont?.resume(Unit)
        }
        // outside of the lock: lower the published collector count by one
        countFlow?.let {
            synchronized(it) {
                val values = it.buffer!!
                val lastIndex =
                    (it.replayIndex + (it.head() + it.bufferSize - it.replayIndex).toInt() - 1L).toInt() and (values.size - 1)
                it.setCount((values[lastIndex] as Number).toInt() - 1)
            }
        }

    }

}
