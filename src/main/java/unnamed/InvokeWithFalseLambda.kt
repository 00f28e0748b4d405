/*
 * Adapts a Boolean callback into a no-argument function that always passes false to it.
 */
package unnamed

class InvokeWithFalseLambda(private val callback: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke(false)
    }
}
