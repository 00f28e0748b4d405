/*
 * Wraps a no-argument action in a function object that runs it on each invoke.
 */
package unnamed

class ActionInvokeLambda(private val action: () -> Unit): () -> Unit {
    override fun invoke() {
        action()
    }
}
