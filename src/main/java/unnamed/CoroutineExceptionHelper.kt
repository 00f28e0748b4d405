/*
 * Routes coroutine exceptions to handlers. handleCoroutineException first tries the
 * CoroutineExceptionHandler in the context and falls back to
 * CoroutineHelpers.handleUncaughtException when there is none or when it throws.
 * handleUncaughtCoroutineException runs every handler in coroutineExceptionHandlers, then attaches
 * context diagnostics and hands the exception to the current thread's uncaught-exception handler.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal object CoroutineExceptionHelper {
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        var cause = exception
        try {
            // When a context handler is found, it alone receives the exception and the fallback is
            // skipped.
            val handler = context[CoroutineExceptionHandler]
            if (handler != null) {
                handler.handleException(context, cause)
                return
            }
        } catch (throwable: Throwable) {
            // Wrap the handler's failure and keep the original exception as suppressed
            if (cause !== throwable) {
                // The identity check matters because Throwable.addSuppressed rejects the exception
                // itself; if the handler rethrew the same exception, it is passed on unwrapped.
                val newCause = RuntimeException("Exception while trying to handle coroutine exception", throwable)
                newCause.addSuppressed(cause)
                cause = newCause
            }
            CoroutineHelpers.handleUncaughtException(context, cause)
            return
        }
        CoroutineHelpers.handleUncaughtException(context, cause)
    }
}

/**
 * 处理未捕获的异常
 */
fun handleUncaughtCoroutineException(
  context: CoroutineContext,
  exception: Throwable
) {
  // A handler that throws does not stop the loop, so the remaining handlers still run.
  for (handler in coroutineExceptionHandlers) {
    try {
      handler.handleException(context, exception)
    } catch (t: Throwable) {
      // As above, the identity check keeps the exception from being added as suppressed to itself.
      val reported = if (exception === t) {
        exception
      } else {
        RuntimeException("Exception while trying to handle coroutine exception", t).also {
          it.addSuppressed(exception)
        }
      }
      val thread = Thread.currentThread()
      // Each handler failure is reported at once, separately from the final report of the original
      // exception.
      thread.uncaughtExceptionHandler.uncaughtException(thread, reported)
    }
  }
  try {
    exception.addSuppressed(DiagnosticCoroutineContextException(context))
  } catch (e: Throwable) {
    // 附加诊断信息失败时忽略
  }
  val thread = Thread.currentThread()
  // The original exception reaches the thread's handler after all registered handlers have run,
  // whether they succeeded or not.
  thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
}
