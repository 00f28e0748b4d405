/*
 * Wraps two no-argument actions into one that runs first, then second.
 */
package unnamed

class CombinedAction(val first: () -> Unit, val second: () -> Unit): () -> Unit {
    override fun invoke() {
        first()
        second()
    }
}
