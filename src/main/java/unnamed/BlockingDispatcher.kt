/*
 * Coroutine dispatcher that hands every block to one TaskScheduler built from its constructor
 * arguments and ignores the coroutine context.
 */
package unnamed

open class BlockingDispatcher(
    corePoolSize: Int,
    name: String,
    maxPoolSize: Int,
    idleCoreWorkerLimitInt: Long
) : ExecutorDispatcher() {
    val scheduler = TaskScheduler(
        corePoolSize,
        name,
        maxPoolSize,
        idleCoreWorkerLimitInt
    )

    final override fun dispatch(context: CoroutineContext?, block: Runnable?) {
        scheduler.dispatch(
            block,
            TaskModes.NON_BLOCKING,
            false
        )
    }

    /**
     * Uses the same NON_BLOCKING mode as dispatch, and only the final flag differs: true here,
     * false there.
     */
    public final override fun dispatchYield(context: CoroutineContext?, block: Runnable?) {
        scheduler.dispatch(
            block,
            TaskModes.NON_BLOCKING,
            true
        )
    }
}
