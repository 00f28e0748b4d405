/*
 * A key whose hashCode always throws NullPointerException, so any hash-based use, such as a
 * HashMap key, fails.
 */
package unnamed

class UnhashableKey {
    override fun hashCode(): Int {
        throw NullPointerException()
    }
}
