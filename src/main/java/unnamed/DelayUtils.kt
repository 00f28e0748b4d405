@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends the coroutine for the given time without blocking a thread.
 * Returns immediately if [timeMillis] ≤ 0; for [Long.MAX_VALUE] no resume is scheduled.
 *
 * This function delegates to [Delay.scheduleResumeAfterDelay].
 *
 * @param timeMillis time in milliseconds.
 */
public suspend fun delay(timeMillis: Long) {
    // Zero or negative values return without suspending, so cancellation is not checked here.
    if (timeMillis <= 0L) return // don't delay
    return suspendCancellableCoroutine sc@ { cont: CancellableContinuation<Unit> ->
        if (timeMillis < Long.MAX_VALUE) {
            // For Long.MAX_VALUE nothing is scheduled, and the coroutine stays suspended until it
            // is cancelled.
            cont.context.delayOf.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

/**
 * Returns the context's [ContinuationInterceptor] if it implements [Delay], or the default delay otherwise.
 */
public val CoroutineContext.delayOf: Delay
    get() = get(ContinuationInterceptor) as? Delay ?: DefaultDelay
