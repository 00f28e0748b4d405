/*
 * Casts any Number to Int and truncates fractions, so 3.9 becomes 3.
 */
package unnamed

object IntMapper : (Any?) -> Int {
    override fun invoke(value: Any?): Int {
        return (value as Number).toInt()
    }
}
