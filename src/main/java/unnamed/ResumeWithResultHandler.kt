/*
 * Job completion handler that resumes a stored continuation from the job's final state. A
 * HandledFailure resumes it with that cause as an exception; any other state resumes it with its
 * unwrapped value cast to T?.
 */
package unnamed

import kotlin.coroutines.resume

/**
 * 通过保存 Continuation 引用，在 Job 完成时手动解除挂起
 */
internal class ResumeWithResultHandler<T>(
    private val continuation: CancellableContinuationRef<T?>
) : JobNode() {
    
    override fun invoke(cause: Throwable?) {
        onCompletion(cause)
    }
    
    override fun onCompletion(cause: Throwable?) {
        val jobState = job.state
        when (jobState) {
            is HandledFailure -> {
                // 任务失败
                continuation.resumeWith(Result.failure(jobState.cause))
            }
            else -> {
                // 任务成功
                @Suppress("UNCHECKED_CAST")
                continuation.resume(unwrapValue(jobState) as T?)
            }
        }
    }
}
