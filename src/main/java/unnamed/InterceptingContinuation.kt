/*
 * Continuation base that caches its intercepted form. intercepted() asks the context's
 * ContinuationInterceptor once and stores the result, or this when no interceptor exists.
 * releaseIntercepted() hands a cached foreign continuation back to that interceptor and then
 * replaces the cache with a sentinel.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor

internal abstract class InterceptingContinuation : SuspendContinuation {

    private val contextValue: CoroutineContext?

    override val context: CoroutineContext get() = contextValue!!

    constructor(
        completion: Continuation<Any?>?,
        context: CoroutineContext?
    ) : super(completion) {
        this.contextValue = context
    }

    constructor(completion: Continuation<Any?>?) : this(
        completion,
        completion?.context
    )

    @Transient
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this)
        ?: this)
            .also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!
                .releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = ContinuationSentinel.VALUE
    }
}
