package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * 可取消的Continuation，允许在计算中立刻取消。
 */
internal interface CancellableContinuation<in T> : Continuation<T> {
    /**
     * Restated from Continuation. The type parameter is contravariant (in T), so a continuation
     * expecting a supertype can be used where a subtype value is resumed.
     */
    override val context: CoroutineContext

    /**
     * Returns `true` when this continuation is active -- it has not completed or cancelled yet.
     * 如果这个continuation 是活动的（没有完成或取消） ， 则返回true
     */
    public val isActive: Boolean

    /**
     * 尝试用给定的值恢复此continuation，并返回恢复令牌。
     */
    public fun tryResume(value: T, onCancellation: ((cause: Throwable) -> Unit)?): ResumeToken?

    /**
     * 用 [tryResume] 返回的令牌完成恢复。
     */
    public fun completeResume(token: Any)

    /**
     * 取消此continuation。
     */
    public fun cancel(cause: Throwable?): Boolean

    /**
     * 在给定的调度器上直接恢复，不再重新调度。
     */
    public fun CoroutineDispatcher.resumeUndispatched(value: Unit)

    /**
     * 用给定的值恢复，取消时调用 [onCancellation]。
     */
    public fun resume(value: T, onCancellation: ((cause: Throwable) -> Unit)?)

    /**
     * 设置取消处理程序。
     */
    public fun invokeOnCancellation(handler: (cause: Throwable?) -> Unit)
}
