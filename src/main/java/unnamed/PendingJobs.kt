/*
 * Tracks launched coroutines by key so that a new launch can cancel its predecessor.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * 按名称保存的后台任务：同名任务重新启动时先取消旧的。
 */
class PendingJobs(private val scope: CoroutineScope) {
    val jobs = ConcurrentHashMap<String, Job>()

    fun launch(key: String, block: suspend CoroutineScope.() -> Unit): Job {
        jobs.remove(key)?.cancel()
        val job = scope.launch(block = block)
        jobs[key] = job
        // Removes only this job: when a replaced job finishes later, remove(key, job) leaves the
        // newer entry in place.
        job.invokeOnCompletion { jobs.remove(key, job) }
        return job
    }
}
