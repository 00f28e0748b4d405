/*
 * Singleton default dispatcher built on BlockingDispatcher with the scheduler's pool constants;
 * close always throws and toString reports Dispatchers.Default.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

object DefaultDispatcher : BlockingDispatcher(
    SchedulerConstants.corePoolSize,
    SchedulerConstants.schedulerName,
    SchedulerConstants.maxPoolSize,
    SchedulerConstants.idleWorkerKeepAliveNs
) {

    override fun close() {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    override fun toString(): String {
        return "Dispatchers.Default"
    }

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        ParallelismChecks.checkParallelism(parallelism)
        // The limit is validated first. A limit at or above corePoolSize returns this dispatcher
        // unchanged, and smaller limits go to the base implementation.
        return if (parallelism >= SchedulerConstants.corePoolSize) this else super.limitedParallelism(parallelism)
    }
}
