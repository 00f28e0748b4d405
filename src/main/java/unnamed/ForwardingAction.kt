/*
 * Wraps a no-argument lambda as a function object that runs it when invoked.
 */
package unnamed

class ForwardingAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
