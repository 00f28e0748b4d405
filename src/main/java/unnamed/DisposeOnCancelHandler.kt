/*
 * Cancel handler that disposes the wrapped handle whenever it is invoked, ignoring the cause.
 */
package unnamed

class DisposeOnCancelHandler(
    private val job: Disposable2
) : CancelHandler2() {
    override fun invoke(cause: Throwable?) {
        job.dispose()
    }

    override fun toString(): String = "DisposeOnCancel[$job]"
}
