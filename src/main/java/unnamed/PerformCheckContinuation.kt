/*
 * Continuation for AboutActivityCompose.runUpdateCheck. When resumed, it records the incoming
 * result, flags its label and calls runUpdateCheck again, passing itself as the continuation
 * argument and null for the other three arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

import com.tool.doodle.presentation.screen.about.AboutActivityCompose
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.Result

/**
 * AboutActivityCompose.runUpdateCheck 的续体：保存恢复结果后重新进入 runUpdateCheck
 */
internal class PerformCheckContinuation(
    private val compose: AboutActivityCompose,
    `$completion`: Continuation<Any?>?
) : ContinuationImpl(`$completion`) {

    var label: Int = 0
    var activity: AboutActivityCompose? = null
    var onSuccess: ((Any?) -> Unit)? = null
    var onFailure: ((Any?) -> Unit)? = null
    var onComplete: ((Any?) -> Unit)? = null
    var result: Result<Any?> = Result.success(null)

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        // Sets the sign bit and keeps the low bits, so label 1 becomes Int.MIN_VALUE or 1 =
        // -2147483647. The step number can still be read back from the low bits.
        this.label = label or Int.MIN_VALUE
        // 以本续体直接重新调用挂起函数 runUpdateCheck
        return (AboutActivityCompose::runUpdateCheck as (AboutActivityCompose, Any?, Any?, Any?, Continuation<Any?>) -> Any?)(
            compose, null, null, null, this
        )
    }
}
