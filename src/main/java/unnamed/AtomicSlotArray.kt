/*
 * Index-addressed slots backed by an AtomicReferenceArray held in a volatile field. Reads past the
 * end return null. Writes past the end copy every slot into a larger array, set the new slot, then
 * publish that array.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

class AtomicSlotArray<T>(size: Int) {
    @Volatile
    private var array: AtomicReferenceArray<T> = AtomicReferenceArray(size)

    fun size(): Int {
        return array.length()
    }

    fun getSlot(index: Int): T? {
        val atomicReferenceArray = this.array
        if (index < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(index)
        }
        return null
    }

    fun setSlot(index: Int, element: T) {
        val atomicReferenceArray = this.array
        val length = atomicReferenceArray.length()
        if (index < length) {
            atomicReferenceArray.set(index, element)
            return
        }
        val i = index + 1
        // The new length is double the old length or index + 1, whichever is larger. With length
        // 4, index 5 gives 8 but index 10 gives 11.
        val atomicReferenceArray2 = AtomicReferenceArray<T>(if (i < length * 2) length * 2 else i)
        for (i2 in 0 until length) {
            atomicReferenceArray2.set(i2, atomicReferenceArray.get(i2))
        }
        atomicReferenceArray2.set(index, element)
        this.array = atomicReferenceArray2
    }
}
