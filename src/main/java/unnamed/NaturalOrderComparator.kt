package unnamed

/**
 * Compares [Comparable] objects in natural order.
 *
 * @see Comparable
 */
object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    /**
     * Returns the shared ReverseNaturalOrder object rather than wrapping this comparator.
     */
    override fun reversed(): Comparator<Comparable<Any>> = ReverseNaturalOrder
}
