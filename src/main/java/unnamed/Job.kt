/*
 * Describes a cancellable unit of work that is stored in a CoroutineContext under its companion
 * Key. Callers can read its state, register completion handlers that return disposable handles,
 * attach children, suspend until it completes, or cancel it.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

interface Job : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<Job> {
        const val ZERO: Int = 0x0
    }

    val parent: Job?

    val isActive: Boolean

    val isCancelled: Boolean

    val cancellationException: CancellationException

    val onJoin: BlockSequence

    fun invokeOnCompletionFull(
        onCancelling: Boolean = false,
        invokeImmediately: Boolean = true,
        handler: (cause: Throwable?) -> Unit
    ): Disposable2

    fun invokeOnCompletion(handler: (cause: Throwable?) -> Unit): Disposable2

    fun attachChild(child: ChannelBase): ErrorHandler

    suspend fun join()

    fun cancel(cause: CancellationException?)
}
