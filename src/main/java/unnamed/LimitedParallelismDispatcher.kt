package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Runs blocks on dispatcher with at most parallelism workers at once. runningWorkers counts the
 * worker slots currently allocated.
 */
internal class LimitedParallelismDispatcher(
    private val dispatcher: CoroutineDispatcher,
    private val parallelism: Int
) : CoroutineDispatcher(), Delay {

    @Volatile
    private var runningWorkers = 0
    /**
     * Delays go to dispatcher when it implements Delay, otherwise to MainDispatchers.DefaultDelay.
     */
    private val delegate: Delay = dispatcher as? Delay ?: MainDispatchers.DefaultDelay
    private val queue = SegmentQueue<Runnable>()
    /**
     * Guards allocating and releasing workers against tasks being queued at the same time.
     */
    private val workerAllocationLock = Any()
    private val runningWorkersUpdater = AtomicIntegerFieldUpdater.newUpdater(
        LimitedParallelismDispatcher::class.java,
        "runningWorkers"
    )

    /**
     * A worker that runs queued tasks on a thread of the underlying [dispatcher].
     */
    private inner class LimitedTask(
        private var task: Runnable
    ) : Runnable {

        /**
         * Runs queued tasks until the queue is empty. After [BASE_DISPATCH_QUOTA] tasks it
         * re-dispatches itself whenever the underlying [dispatcher] needs a dispatch.
         */
        override fun run() {
            var quotaLeft = BASE_DISPATCH_QUOTA
            while (true) {
                try {
                    task.run()
                } catch (e: Throwable) {
                    handleCoroutineException(EmptyCoroutineContext, e)
                }
                // When the queue is empty, takeNextTask has already released this worker's slot,
                // so breaking here must not decrement again.
                task = takeNextTask() ?: break

                // We processed quota of tasks and have additional work to do.
                if (--quotaLeft <= 0) {
                    if (dispatcher.isDispatchNeeded(this@LimitedParallelismDispatcher)) {
                        // Re-dispatch to the back of the underlying dispatcher's queue, yielding the thread.
                        dispatcher.dispatch(this@LimitedParallelismDispatcher, this)
                        return
                    }
                }
            }
        }
    }

    @Suppress("INVISIBLE_MEMBER")
    private fun takeNextTask(): Runnable? {
        while (true) {
            val task = queue.poll()
            if (task != null) return task
            // Release and recheck under the lock. A block offered before the recheck is either
            // seen here or finds the freed slot in dispatchInternal.
            synchronized(workerAllocationLock) {
                runningWorkersUpdater.decrementAndGet(this)
                if (queue.getSize() == 0) return null
                // A task was queued meanwhile: stay allocated and take it
                runningWorkersUpdater.incrementAndGet(this)
            }
        }
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatchInternal(block) {
        dispatcher.dispatch(this@LimitedParallelismDispatcher, it)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) = dispatchInternal(block) {
        @Suppress("INVISIBLE_MEMBER")
        dispatcher.dispatchYield(this@LimitedParallelismDispatcher, it)
    }

    @Suppress("INVISIBLE_MEMBER")
    private inline fun dispatchInternal(block: Runnable, dispatch: (LimitedTask) -> Unit) {
        // The block is queued before the count is read. A worker releasing its slot after this
        // point still finds the block.
        queue.offer(block)
        // Start a new worker only while below the parallelism limit
        if (runningWorkersUpdater.get(this) < parallelism) {
            val allocated = synchronized(workerAllocationLock) {
                // Recheck under the lock, because another dispatch may have taken the last slot
                // after the unlocked read.
                if (runningWorkersUpdater.get(this) >= parallelism) {
                    false
                } else {
                    runningWorkersUpdater.incrementAndGet(this)
                    true
                }
            }
            if (allocated) {
                // A running worker may already have taken the block. Then takeNextTask frees the
                // slot just allocated and nothing is dispatched.
                val task = takeNextTask() ?: return
                dispatch(LimitedTask(task))
            }
        }
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) =
        delegate.scheduleResumeAfterDelay(timeMillis, continuation)

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext) =
        delegate.invokeOnTimeout(timeMillis, block, context)

    companion object {
        private const val BASE_DISPATCH_QUOTA = 16
    }

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.checkParallelism()
        // A limit at or above the current one cannot raise it, so this dispatcher is returned
        // unchanged.
        if (parallelism >= this.parallelism) return this
        return super.limitedParallelism(parallelism)
    }
}
