/*
 * Wraps a lambda as a Function0 and calls it unchanged on invoke.
 */
package unnamed

class ThunkAction(val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
