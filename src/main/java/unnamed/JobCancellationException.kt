/*
 * A CancellationException that carries the Job it belongs to and keeps an optional cause. Two
 * instances are equal when message, job and cause all match. Construction skips capturing a stack
 * trace.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class JobCancellationException(
    message: String?,
    cause: Throwable?,
    @JvmField @Transient val job: Job
) : CancellationException(message) {

    init {
        if (cause != null) initCause(cause)
    }

    /**
     * Leaves the trace empty instead of walking the call stack, so building each instance costs
     * less and no frames are recorded.
     */
    override fun fillInStackTrace(): Throwable {
        setStackTrace(emptyArray())
        return this
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
                other is JobCancellationException && other.message == message && other.job == job && other.cause == cause

    override fun hashCode(): Int {
        var result = message!!.hashCode();
        result = 31 * result + job.hashCode()
        result = 31 * result + (cause?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        super.toString() + "; job=" + job
}
