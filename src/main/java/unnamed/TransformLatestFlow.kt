/*
 * Channel-backed flow operator that runs a suspending transform on each upstream value and cancels
 * the previous value's transform when a new one arrives. flowCollect shares one job reference with
 * a LatestEmitter. create rebuilds the operator with a new context, capacity or overflow policy,
 * keeping the transform and source.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformLatestFlow<T, R>(
    val transform: suspend FlowCollector<R>.(T) -> Unit,
    flow: Flow<T>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlowOperator<T, R>(capacity, context, onBufferOverflow, flow)
    {
    public override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<R>
    {
        return TransformLatestFlow(transform, flow, context, capacity, onBufferOverflow)
    }

    public override suspend fun flowCollect(collector: FlowCollector<R>)
    {
        // coroutineScope waits for every launched transform before returning, and cancels the rest
        // if one fails.
        coroutineScope()
        {
            val previousJob: Ref.ObjectRef<Job?> = Ref.ObjectRef()
            flow.collect(LatestEmitter(previousJob, this, this@TransformLatestFlow, collector))
        }
    }
}
