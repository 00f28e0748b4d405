/*
 * Wraps a continuation so it runs under a different coroutine context, while resumption still goes
 * to the delegate.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * 协程continuation包装器
 * 用于替换协程上下文并保留调用栈信息
 */
class ContinuationWrapper<T>(
    private val delegate: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T> by delegate, CoroutineStackFrame {

    /**
     * Links the stack frame chain to the delegate when the delegate is a frame.
     */
    override val callerFrame: CoroutineStackFrame? get() = delegate as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null
}
