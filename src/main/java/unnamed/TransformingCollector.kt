/*
 * Wraps a downstream collector so that each value runs through transform before being passed on
 * unchanged. If transform throws, that value is not emitted.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

// 收集器
class TransformingCollector(
    private val transform: suspend (Any?) -> Unit,
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        transform(value)
        downstream.emit(value)
    }
}
