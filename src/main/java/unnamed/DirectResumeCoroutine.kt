/*
 * A scoped coroutine that passes its final state straight back to a wrapped continuation. Normal
 * completion resumes the delegate directly, while the cancellation path first goes through the
 * delegate's interceptor.
 */
package unnamed

internal open class DirectResumeCoroutine<T>(
    @JvmField val delegate: Continuation<T>,
    context: CoroutineContext
) : CoroutineBase<T>(context, true), CallerFrame {

    override val isScopedCoroutine get() = true

    /**
     * Only a delegate that itself implements CallerFrame is exposed; any other delegate gives
     * null.
     */
    override val callerFrame: CallerFrame? get() = delegate as? CallerFrame

    override fun afterResume(result: Any?) {
        delegate.resumeWith(stateToResult(result))
    }

    override fun afterCancellation(result: Any?) {
        // Resumes the delegate through its interceptor in a cancellable way
        delegate.intercepted().resumeCancellableWith(stateToResult(result), null)
    }
}
