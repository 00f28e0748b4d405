/*
 * Re-emits upstream values, dropping each one whose key matches the last emitted key under the
 * supplied comparison; the first value always passes, because the last key starts as a sentinel.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistinctFlowImpl<T>(
    val a: Flow<T>
) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    val a_5: (T) -> Any? = wx.a_4 as (T) -> Any?
    val a_6: (Any?, Any?) -> Boolean = wx.a_5
    override suspend fun collect(collector: FlowCollector<T>) {
        // Note: use of Any as a sentinel instead of null
        var last: Any? = ji1.a_5
        a.collect(object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                val key = a_5(value)
                if (
                    last === ji1.a_5 || !a_6(last, key)
                ) {
                    // The key is stored only when a value is emitted, so dropped values never move
                    // the comparison point.
                    last = key
                    collector.emit(value) // Downstream propagation
                }
            }
        })
    }
}
