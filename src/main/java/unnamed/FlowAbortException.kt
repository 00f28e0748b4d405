/*
 * A cancellation exception that carries the emitter of the aborted flow and skips building a stack
 * trace.
 */
package unnamed

import java.util.concurrent.CancellationException

/**
 * The flow field is marked transient, so Java serialization leaves it out.
 */
class FlowAbortException(@kotlin.jvm.Transient val flow: Emitter<*>?) : CancellationException("Flow was aborted, no more elements needed") {
    override fun fillInStackTrace(): Throwable {
        // 不收集调用栈
        stackTrace = emptyArray()
        return this
    }
}
