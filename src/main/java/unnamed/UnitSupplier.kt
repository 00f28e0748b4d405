/*
 * A single shared no-argument function that does nothing when invoked.
 */
package unnamed

object UnitSupplier : () -> Unit {
    override fun invoke() {
    }
}
