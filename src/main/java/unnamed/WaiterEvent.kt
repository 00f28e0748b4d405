/*
 * Wraps a ResultListener3 in a field exposed directly to Java callers.
 */
package unnamed

class WaiterEvent(@JvmField val event: ResultListener3) {
    override fun toString(): String = "WaiterEB($event)"
}
