/*
 * Descending comparator: compare swaps its arguments, and reversed returns NaturalOrderComparator
 * instead of wrapping itself.
 */
package unnamed

import java.util.Comparator

object ReverseNaturalOrder : Comparator<Comparable<Any>> {

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrderComparator
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }
}
