/*
 * Float interval that includes both bounds. contains tests both ends, and a start above the end
 * makes it empty.
 */
package unnamed

/**
 * An [ClosedRange] of values of type [Float].
 */
internal class FloatClosedRange(override val start: Float, override val endInclusive: Float): ComparableRange<Float> {
    override fun lessThanOrEqual(a: Float, b: Float): Boolean = a <= b
    override  operator fun contains(value: Float): Boolean
            = value >= start && value <= endInclusive
    /**
     * The negated <= also treats a NaN bound as empty.
     */
    override fun isEmpty(): Boolean = !(start <= endInclusive)
    /**
     * All empty ranges are equal and hash to -1; for example, 2..1 equals 5..0.
     */
    override fun equals(other: Any?): Boolean =
        other is FloatClosedRange
                && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)
    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()
    override fun toString(): String = "$start..$endInclusive"
}
