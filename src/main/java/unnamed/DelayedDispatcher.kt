package unnamed

/**
 * Base [EventLoop] that hands delayed tasks over to [DelayedExecutor].
 */
internal abstract class DelayedDispatcher : EventLoop() {
    /** Hands the given [task] over to [DelayedExecutor] together with [timeMillis]. */
    public open fun scheduleResumeAfterDelay(timeMillis: Long, task: EventLoopBase.DelayedTask) {
        // By default delays go to the shared DelayedExecutor. Subclasses may override this to run
        // delays on their own thread.
        DelayedExecutor.scheduleResumeAfterDelay(timeMillis, task)
    }

    /**
     * Returns the thread that could execute the tasks of this dispatcher.
     */
    abstract fun workerThread(): Thread
}
