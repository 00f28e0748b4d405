/*
 * Disposes the held handle whenever invoked, ignoring the cause it receives.
 */
package unnamed

class DisposeOnCancelHandler2(private val handle: Disposable2) : JobNode() {
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}
