/*
 * Job node that resumes the continuation with success Unit on cancellation, whatever the cause.
 */
package unnamed

import kotlin.coroutines.Continuation

class ResumeCallback(cont: CancellableContinuationRef) : JobNode() {
    val continuation: Continuation<Unit> = cont
    override fun onCancelled(cause: Throwable) {
        val v: Result<Unit> = Result.success(Unit)
        continuation.resumeWith(v)
    }

}
