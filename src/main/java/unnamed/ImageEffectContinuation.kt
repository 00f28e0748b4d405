/*
 * Keeps the progress of a suspended execute call: a label, saved action and handler, and the last
 * result. On resume it stores the result and calls handlerRef.execute again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state for ImageEffectHandler.execute
 */
class ImageEffectContinuation(
    val handlerRef: ImageEffectHandler,
    completion: Continuation<Unit>?
) : ContinuationImpl(completion) {
    var resumeLabel = 0
    var action: EditorAction.ImageAction.ExecuteImageOperation? = null
    var lastResult: Any? = null
    var savedHandler: ImageEffectHandler? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        lastResult = result
        // Sets the sign bit and keeps the label's lower bits; execute gets this continuation and
        // reads the label from it.
        resumeLabel = resumeLabel or Int.MIN_VALUE
        return handlerRef.execute(null, this)
    }
}
