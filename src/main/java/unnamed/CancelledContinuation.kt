/*
 * Wraps a cancellation as a HandledFailure, turning a null cause into a CancellationException that
 * names the continuation, and adds an int flag changed atomically through RESUMED.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation

class CancelledContinuation(
    continuation: Continuation<*>,
    cause: Throwable?,
    handled: Boolean
) : HandledFailure(handled, cause ?: CancellationException("Continuation $continuation was cancelled normally")) {
    // Updated only through RESUMED
    @Volatile
    private var _resumed = 0

    companion object {
        /**
         * Bound to _resumed by name, so renaming that field breaks it.
         */
        @JvmField
        val RESUMED: AtomicIntegerFieldUpdater<CancelledContinuation> =
            AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation::class.java, "_resumed")
    }
}
