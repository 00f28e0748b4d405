/*
 * Collector that TransformLatestFlow hands to upstream: each value cancels the previous transform
 * job, then launches a new one in the shared scope, so only the latest value's transform runs.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LatestEmitter<T, R>(private val previousJob: Ref.ObjectRef<Job?>,
                          private val scope: CoroutineScope, private val outer: TransformLatestFlow<T, R>, private val collector: FlowCollector<R>
) : FlowCollector<T>
{
    public override suspend fun emit(value: T)
    {
        previousJob.element?.apply()
        {
            cancel(ChildCancelledException())
            // Joining before the relaunch keeps a cancelled transform from emitting alongside the
            // new one.
            join()
        }
        previousJob.element = scope.launch()
        {
            outer.transform(collector, value)
        }
    }
}
