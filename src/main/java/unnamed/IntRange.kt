/*
 * Closed Int range with step 1 built on IntStepRange, exposing first and last as start and
 * endInclusive. All empty ranges are equal to each other and hash to -1, so IntRange(5, 2) equals
 * EMPTY; non-empty ranges compare by both bounds.
 */
package unnamed

/**
 * A range of values of type `Int`.
 */
class IntRange(start: Int, endInclusive: Int) : IntStepRange(start, endInclusive, 1), ComparableRange<Int> {

    override val start: Int
        get() = first

    override val endInclusive: Int
        get() = last

    override fun equals(other: Any?): Boolean {
        return other is IntRange && (this.isEmpty() && other.isEmpty() ||
                this.start == other.start && this.endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * start + endInclusive
    }

    override fun toString(): String = "$start..$endInclusive"

    override fun isEmpty(): Boolean = start > endInclusive

    companion object {
        val EMPTY = IntRange(1, 0)
    }
}
