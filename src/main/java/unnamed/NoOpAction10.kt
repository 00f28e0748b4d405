/*
 * Singleton no-argument action whose invoke does nothing.
 */
package unnamed

object NoOpAction10 : () -> Unit {
    override fun invoke() {
    }
}
