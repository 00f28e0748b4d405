/*
 * No-argument callback that simply runs the wrapped action when invoked.
 */
package unnamed

class ClickActionLambda(val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
