/*
 * Captures a PageInfo and a callback, then passes that fixed value on each invoke.
 */
package unnamed

class InvokeWithStateAction(
    val onChange: (PageInfo) -> Unit,
    val state: PageInfo
) : () -> Unit {
    override fun invoke() {
        onChange(state)
    }
}
