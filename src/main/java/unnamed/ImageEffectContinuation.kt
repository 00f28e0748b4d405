package unnamed

import kotlin.coroutines.Continuation

/**
 * Continuation state for ImageEffectHandler.execute
 */
class ImageEffectContinuation(
    val handlerRef: ImageEffectHandler,
    completion: Continuation<Unit>?
) : InterceptingContinuation(completion) {
    var resumeLabel = 0
    var action: EditorAction.ImageAction.ExecuteImageOperation? = null
    var lastResult: Any? = null
    var savedHandler: ImageEffectHandler? = null

    /**
     * Stores the result and sets the sign bit of the label before calling execute again with this
     * continuation.
     */
    override fun invokeSuspend(result: Any?): Any? {
        lastResult = result
        resumeLabel = resumeLabel or Int.MIN_VALUE
        return handlerRef.execute(null, this)
    }
}
