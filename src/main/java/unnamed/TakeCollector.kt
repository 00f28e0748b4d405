/*
 * Counts each value in a shared Ref.IntRef before forwarding it, sending values past the limit
 * through ByteBufferFileEncoder.emitSuspending.
 */
package unnamed

import kotlin.jvm.internal.Ref

class TakeCollector<T>(
    private val count: Ref.IntRef,
    private val limit: Int,
    private val downstream: Emitter<T>
) : Emitter<T> {
    override suspend fun emit(value: T) {
        val newCount = ++count.element
        // With limit 3 and count starting at 0, the first two values use emit, and the third and
        // later ones use the other path.
        if (newCount >= limit) {
            // 达到限制，使用 emitSuspending 发射最后一个值
            ByteBufferFileEncoder.emitSuspending(downstream, value)
        } else {
            downstream.emit(value)
        }
    }
}
