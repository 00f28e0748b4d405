package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal object CoroutineExceptionHelper {
    /**
     * Hands the exception to the context's handler if there is one. Otherwise it goes to the
     * uncaught-exception path.
     */
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        var cause = exception
        try {
            val handler = context[CoroutineExceptionHandler]
            if (handler != null) {
                handler.handleException(context, cause)
                return
            }
        } catch (throwable: Throwable) {
            // Wrap the handler's failure and keep the original exception as suppressed
            if (cause !== throwable) {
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
