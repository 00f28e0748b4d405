/*
 * Turns a plain Executor into a coroutine dispatcher that also handles delays and timeouts. Blocks
 * are dispatched straight to the executor. Delays and timeouts use the executor's own scheduler
 * when it is a ScheduledExecutorService, and otherwise go to DefaultExecutorHolder. On any
 * rejection, the Job in the affected context is cancelled with a CancellationException whose cause
 * is the rejection, and then a fallback runs.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

internal class ExecutorDispatcher2(val executor: Executor) : ExecutorDispatcher(), DelayDispatcher {
    /**
     * Failures from the reflective call are swallowed, so constructing the dispatcher never fails
     * because of it.
     */
    init {
        // For a ScheduledThreadPoolExecutor, invoke the reflectively looked-up policy method with `true`.
        try {
            val executor = executor
            if (executor is ScheduledThreadPoolExecutor) {
                ExecutorPolicyReflection.setRemoveOnCancelPolicyMethod?.invoke(executor, true)
            }
        } catch (e: Throwable) {
            // ignore
        }
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): Disposable2 {
        val executor = executor
        val scheduledFuture: ScheduledFuture<*>? = if (executor is ScheduledExecutorService) {
            try {
                executor.schedule(block, timeMillis, TimeUnit.MILLISECONDS)
            } catch (e: RejectedExecutionException) {
                // The executor rejected the task; cancel the context's job
                val cancellationException = CancellationException("The task was rejected")
                cancellationException.initCause(e)
                context[Job]?.cancel(cancellationException)
                null
            }
        } else null
        // A null future means either an executor that cannot schedule or a rejected task, and both
        // cases pass the timeout to DefaultExecutorHolder.
        return if (scheduledFuture != null) FutureDisposableHandle(scheduledFuture)
        else DefaultExecutorHolder.invokeOnTimeout(timeMillis, block, context)
    }

    /**
     * Only an ExecutorService is shut down, and any other Executor is left as it is.
     */
    override fun close() {
        (executor as? ExecutorService)?.shutdown()
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            // The executor rejected the task; cancel the context's job
            val cancellationException = CancellationException("The task was rejected")
            cancellationException.initCause(e)
            context[Job]?.cancel(cancellationException)
            // After its job is cancelled, the block still runs, on DefaultLocals.secondaryLocal
            // instead of the rejecting executor.
            DefaultLocals.secondaryLocal.dispatch(context, block)
        }
    }

    override fun scheduleResumeAfterDelay(
        timeMillis: Long,
        continuation: CancellableContinuationRef,
    ) {
        val executor = executor
        val scheduledFuture: ScheduledFuture<*>? = if (executor is ScheduledExecutorService) {
            val block = ResumeRunnable(this, continuation)
            val context = continuation.context
            try {
                executor.schedule(block, timeMillis, TimeUnit.MILLISECONDS)
            } catch (e: RejectedExecutionException) {
                // The executor rejected the task; cancel the context's job
                val cancellationException = CancellationException("The task was rejected")
                cancellationException.initCause(e)
                context[Job]?.cancel(cancellationException)
                null
            }
        } else null
        // If the executor fails to accept the task, just use the default delay executor
        if (scheduledFuture != null) {
            // Passes the scheduled future to a CancelHandler that is registered to run when the
            // continuation is cancelled.
            continuation.invokeOnCancellation(CancelHandler(scheduledFuture, 0))
        } else {
            DefaultExecutorHolder.scheduleResumeAfterDelay(timeMillis, continuation)
        }
    }

    /**
     * Dispatchers are equal only when they wrap the very same executor instance, which matches the
     * identity-based hashCode.
     */
    override fun equals(other: Any?): Boolean = other is ExecutorDispatcher2 && other.executor === executor

    override fun hashCode(): Int = System.identityHashCode(executor)

    override fun toString(): String = executor.toString()
}
