/*
 * Coroutine job that creates its body continuation at construction and starts it in runBody,
 * resuming it cancellably through the context's interceptor.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

class StartedCoroutine(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) : CoroutineJob(context, false) {

    /**
     * This object serves as both the receiver scope and the completion, so the body's outcome is
     * delivered to this job.
     */
    private val body: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

    override fun runBody() {
        try {
            body.intercepted().resumeCancellably(Result.success(Unit), null)
        } catch (e: Throwable) {
            // An error thrown while starting is passed to this job's resumeWith before being
            // rethrown to the caller.
            resumeWith(Result.failure(e))
            throw e
        }
    }
}
