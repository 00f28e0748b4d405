/*
 * Binds an action to one FileInfo, runnable later without arguments.
 */
package unnamed

class BoundAction(
    private val action: (FileInfo) -> Unit,
    private val event: FileInfo
) : () -> Unit {
    override fun invoke() {
        action.invoke(event)
    }
}
