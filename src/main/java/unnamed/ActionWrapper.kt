/*
 * Function object whose invocation simply runs the wrapped lambda.
 */
package unnamed

class ActionWrapper(
    private val action: () -> Unit
) : () -> Unit {
    override operator fun invoke() = action()
}
