/*
 * Holds the suspended state of FileEffectHandler.loadFileListInternal: the resume result, a label
 * and the handler. On resume it stores the result, sets label's top bit and calls
 * loadFileListInternal again with itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class LoadFileListContinuation(
    val `this$0`: FileEffectHandler,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null

    @JvmField
    var label: Int = 0

    var `__continuation`: FileEffectHandler? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return `this$0`.loadFileListInternal(this)
    }
}
