/*
 * Estimates an iterable's size: a Collection's real size, otherwise the fixed value 10 without
 * iterating.
 */
package unnamed

open class CollectionUtils : CollectionsUtils() {
    companion object {
        @JvmStatic
        fun sizeOf(value: Iterable<*>): Int {
            var iterable = value
            return if (iterable is Collection<*>) {
                (iterable as Collection<*>).size
            } else {
                10
            }
        }
    }
}
