/*
 * Wraps a no-argument action and runs it each time it is invoked.
 */
package unnamed

class VoidActionLambda(private val action: () -> Unit) : () -> Unit {

    override fun invoke() = action.invoke()

}
