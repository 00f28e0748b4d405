/*
 * Step function for folding an emitter's coroutine context against a collector's context, adding
 * one for each element identical to the collector's. A differing non-Job element returns
 * Int.MIN_VALUE. A Job must reach the collector's job through DirectResumeCoroutine parents, or
 * concurrent emission is reported.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class FlowInvariantChecker(
    private val collector: ThreadContextHolder<*>
) : (Int, CoroutineContext.Element) -> Int {

    override fun invoke(i: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val context = collector.context[key]
        if (key !== Job) {
            return if (element !== context) Int.MIN_VALUE else i + 1
        }
        val collectJob = context as Job?
        var emissionJob: Job? = element as Job
        // Walk up through scope coroutines until the collecting job or another job is reached.
        while (true) {
            if (emissionJob == null) {
                break
            }
            if (emissionJob === collectJob || emissionJob !is DirectResumeCoroutine<*>) {
                break
            }
            emissionJob = emissionJob.parent
        }
        // If the walk stops on a job that is not the collector's, the exception below is thrown.
        // If the walk runs off the chain, it passes only when the collector has no job, and then
        // the count is unchanged: i = 2 returns 2.
        if (emissionJob === collectJob) {
            return if (collectJob != null) i + 1 else i
        }
        throw IllegalStateException(
            ("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                    + emissionJob + ", expected child of " + collectJob
                    + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                .toString()
        )
    }
}
