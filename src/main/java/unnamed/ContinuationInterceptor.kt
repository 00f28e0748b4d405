package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

interface ContinuationInterceptor : CoroutineContext.Element {
    /**
     * Context key. Elements with the same key replace each other, so a context holds at most one
     * interceptor.
     */
    object Key: CoroutineContext.Key<ContinuationInterceptor>
    /**
     * Returns a continuation that wraps [continuation] and intercepts its resumptions.
     */
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    /**
     * Invoked when a continuation produced by [interceptContinuation] has finished its work.
     */
    fun releaseInterceptedContinuation(continuation: Continuation<*>)
}
