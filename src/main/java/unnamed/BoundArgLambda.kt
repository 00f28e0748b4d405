/*
 * Binds one PageInfo to a callback so calling it needs no arguments.
 */
package unnamed

class BoundArgLambda(
    private val callback: (PageInfo) -> Unit,
    private val argument: PageInfo,
) : () -> Unit {
    override fun invoke() {
        callback(argument)
    }
}
