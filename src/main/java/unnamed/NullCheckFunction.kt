/*
 * Predicate that returns true exactly when its argument is null.
 */
package unnamed

object NullCheckFunction : (Any?) -> Boolean {
    override fun invoke(it: Any?): Boolean {
        return it == null
    }
}
