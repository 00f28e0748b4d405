/*
 * A continuation base for restricted suspension. It reports the empty context, and construction
 * rejects a completion that has any other context.
 */
package unnamed

public abstract class RestrictedContinuation(completion: Continuation<Any?>?) : ContinuationBase(completion) {
    init {
        if (completion != null) {
            require(completion.getContext() == emptyCoroutineContext) {
                "Coroutines with restricted suspension must have EmptyCoroutineContext"
            }
        }
    }

    override fun getContext(): CoroutineContext = emptyCoroutineContext
}
