package unnamed

/**
 * Nothing here enforces that start is not above endInclusive.
 */
interface ComparableRange<T : Comparable<T>> {
    /**
     * Minimum value in the range.
     */
    val start: T

    /**
     * Maximum value in the range (inclusive).
     */
    val endInclusive: T
}
