/*
 * One-argument function that ignores its argument and returns the wrapped action's result.
 */
package unnamed

class ActionInvoker2(val action: () -> Any?) : (Any) -> Any? {
    override fun invoke(value: Any) = action()
}
