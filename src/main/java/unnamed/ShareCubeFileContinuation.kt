/*
 * Continuation for the suspending FileEffectHandler.shareCubeFile that holds its resume label and
 * result, so that each resumption enters that function again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ShareCubeFileContinuation(
    val handler: FileEffectHandler,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedHandler: FileEffectHandler? = null
    var cubeFile: CubeFile? = null
    var result: Any? = null
    var label: Int = 0

    // Marks the call as resumed and re-enters shareCubeFile with this continuation.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is set and the low bits are kept, so a label of 2 becomes -2147483646.
        label = label or Int.Companion.MIN_VALUE
        return FileEffectHandler.shareCubeFile(this.handler, null, this)
    }
}
