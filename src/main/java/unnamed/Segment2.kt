package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext

public abstract class Segment2<S : Segment2<S>>(
    /** id of the segment. */
    public val segmentIndex: Long,
    prev: S?,
    pointers: Int
) : Segment<S>(prev), SegmentHandle {

    /**
     * Packed counters: the pointer count lives above [POINTERS_SHIFT],
     * the number of cleaned slots in the bits below it.
     */
    @Volatile
    private var cleanedAndPointers: Int = pointers shl POINTERS_SHIFT

    /** Checking that this segment can be removed. */
    override val isRemoved: Boolean
        get() = cleanedAndPointersUpdater.get(this) == maxSlots() && next != null

    /** Decrement pointers. */
    fun decPointers(): Boolean =
        cleanedAndPointersUpdater.addAndGet(this, -(1 shl POINTERS_SHIFT)) == maxSlots() && next != null

    /** Called for the slot at [index] when it is cancelled. */
    abstract fun onSlotCancelled(index: Int, context: CoroutineContext)

    /**
     * Increments the counter in the low bits and removes this segment
     * once the packed value reaches [maxSlots].
     */
    fun incPointers() {
        if (cleanedAndPointersUpdater.incrementAndGet(this) == maxSlots()) {
            remove()
        }
    }

    /**
     * Adds a pointer unless this segment is already removable.
     * Returns false in that case, true once the pointer was added.
     */
    fun tryIncPointers(): Boolean {
        while (true) {
            val curVal = cleanedAndPointersUpdater.get(this)
            // The packed value equals maxSlots only when no pointers remain and every slot is
            // cleaned. Once a successor exists, the segment must not be revived.
            if (curVal == maxSlots() && next != null) return false
            // A failed CAS means the counter changed, so the loop rereads it and repeats the
            // removability check.
            if (cleanedAndPointersUpdater.compareAndSet(this, curVal, curVal + (1 shl POINTERS_SHIFT))) return true
        }
    }

    abstract fun maxSlots(): Int

    private companion object {
        /**
         * Cleaned slots occupy the low 16 bits, so maxSlots must stay below 65536 or it carries
         * into the pointer count.
         */
        private const val POINTERS_SHIFT = 16

        val cleanedAndPointersUpdater = AtomicIntegerFieldUpdater.newUpdater<Segment2<*>>(
            Segment2::class.java, "cleanedAndPointers"
        )
    }
}
