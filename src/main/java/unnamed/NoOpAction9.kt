/*
 * Singleton no-argument callback whose invoke does nothing.
 */
package unnamed

object NoOpAction9 : () -> Unit {
    override fun invoke() {
    }
}
