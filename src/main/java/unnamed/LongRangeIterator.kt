/*
 * Iterates Long values from first by step, yielding last as the final element.
 */
package unnamed

class LongRangeIterator(first: Long, last: Long, private val step: Long) : LongIterator()
    {
    private val end: Long = last

    /**
     * Starts empty when step points away from last, e.g. first 5, last 1, step 1.
     */
    private var hasNextFlag: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNextFlag) first else end

    public override fun hasNext(): Boolean = hasNextFlag

    public override fun nextLong(): Long
    {
        val value = next
        // Reaching end returns it once and clears the flag, so the next call throws.
        if (value == end)
        {
            if (!hasNextFlag) throw NoSuchElementException()
            hasNextFlag = false
        }
        else
        {
            next += step
        }
        return value
    }
}
