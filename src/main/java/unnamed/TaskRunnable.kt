/*
 * When run, calls resumeUndispatched(Unit) on task with owner as the receiver scope.
 */
package unnamed

class TaskRunnable(
    @JvmField val owner: CancellableContinuation<Unit>,
    @JvmField val task: CallbackHost
) : Runnable {
    override fun run() {
        with(owner) { task.resumeUndispatched(Unit) }
    }
}
