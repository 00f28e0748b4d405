/*
 * A cold flow: each collect call collects the upstream again through a fresh
 * TransformingCollector. transform therefore runs once per value for every collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 对每个元素先执行 transform，再原样发射给下游
class TransformingFlow(
    private val upstream: Flow<Any?>,
    private val transform: suspend (Any?) -> Unit
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(TransformingCollector(transform, collector))
    }
}
