/*
 * Singleton () -> Unit function object; calling it has no effect.
 */
package unnamed

object NoOpSupplier : () -> Unit {
    override fun invoke() {}
}
