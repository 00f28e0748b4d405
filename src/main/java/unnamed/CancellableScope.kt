package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/**
 * A [Job] that can report the [CancellationException] behind its cancellation.
 */
interface CancellableScope : Job {

    /**
     * Returns the cancellation exception of this job.
     */
    fun getCancellationException2(): CancellationException
}
