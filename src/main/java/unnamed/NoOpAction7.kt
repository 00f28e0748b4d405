/*
 * A singleton no-argument callback that does nothing when invoked.
 */
package unnamed

object NoOpAction7 : () -> Unit {
    override fun invoke() {
    }
}
