/*
 * Continuation object for emitAllImpl. It keeps the label plus saved source, channel, collector
 * and closed flag across suspension points. When resumed, invokeSuspend stores the incoming value
 * and calls emitAllImpl again with this continuation, passing null and false for its other
 * arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    className = "kotlinx.coroutines.flow.FlowKt__ChannelsKt",
    sourceFile = "Channels.kt",
    lineNumbers = [36, 37],
    methodName = "emitAllImpl\$FlowKt__ChannelsKt"
)
class EmitAllContinuation<T>(completion: Continuation<in EmitAllContinuation<*>>) :
    ContinuationImpl(completion as Continuation<Any?>) {
    /**
     * Resume point within emitAllImpl; the sign bit is set on each resume.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    @JvmField
    var source: ChannelReceiver? = null

    @JvmField
    var channel: Emitter? = null

    @JvmField
    var collector: Collector? = null

    @JvmField
    var isClosed: Boolean = false

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Marks the continuation as resumed before re-entering emitAllImpl.
        this.label = this.label or Int.MIN_VALUE
        return FlowChannels.emitAllImpl(null, null, false, this)
    }
}
