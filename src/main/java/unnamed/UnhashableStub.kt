/*
 * Calling hashCode always throws NullPointerException, so instances break any hash-based
 * collection.
 */
package unnamed

class UnhashableStub {
    override fun hashCode(): Int {
        throw NullPointerException()
    }
}
