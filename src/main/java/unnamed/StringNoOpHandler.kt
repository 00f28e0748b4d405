/*
 * A String callback that ignores its argument, for places that require a handler.
 */
package unnamed

object StringNoOpHandler : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
