/*
 * Keeps a suspend producer block together with the context, capacity and overflow settings given
 * to ChannelFlowOperator, and puts the block in front of its string form.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

open class BlockCoroutine<T>(
    @JvmField val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
) : ChannelFlowOperator<T>(context, capacity, onBufferOverflow) {
    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
