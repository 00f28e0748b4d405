/*
 * Orders FileGroup items by timestamp, largest first; any other type fails the cast.
 */
package unnamed

class DescendingComparator2<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((b as FileGroup).timestamp, (a as FileGroup).timestamp)
    }
}
