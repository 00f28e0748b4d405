/*
 * Yields ints from first toward last, moving by step each call, and stops after yielding a value
 * equal to last.
 */
package unnamed

import java.util.NoSuchElementException

class IntRangeIterator(first: Int, last: Int, step: Int) : IntIterator() {
    private val end: Int
    private val step: Int
    private var hasMore: Boolean
    private var next = 0

    init {
        this.end = last
        this.step = step

        // The sequence is empty when step points away from last, e.g. first 5, last 1, step 1.
        hasMore = if (step > 0) first <= last else first >= last
        next = if (hasMore) first else last
    }

    override fun hasNext(): Boolean = hasMore

    override fun nextInt(): Int {
        val value = next
        // A value equal to end is the final one, so hasMore turns false. In the empty case next
        // starts at end with hasMore already false, so the first call throws.
        if (value == end) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next += step
        }
        return value
    }
}
