/*
 * Wraps a Channel in a coroutine object, so one instance works both as a channel and as a
 * cancellable coroutine. Channel operations are forwarded to _channel, partly through interface
 * delegation and partly through the final overrides below. cancel shuts down both the channel and
 * the coroutine.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ChannelResult
import kotlin.coroutines.CoroutineContext

open class DelegatingChannel<E>(
    parentContext: CoroutineContext,
    @JvmField
    val _channel: Channel<E>,
) : CoroutineBase<Unit>(parentContext, true), Channel<E> by _channel {
    /**
     * Cancels the wrapped channel first and then the coroutine, using the same exception, so both
     * end with one cause.
     */
    final override fun cancelInternal(e: CancellationException) {
        _channel.cancel(e)
        cancelCoroutine(e)
    }

    /**
     * Returns at once when isClosedState is true, so later calls do nothing. A null cause is
     * replaced by a JobCancellationException built from cancellationMessage().
     */
    final override fun cancel(cause: CancellationException?) {
        if (isClosedState) return
        cancelInternal(cause ?: JobCancellationException(cancellationMessage(), null, this))
    }

    final override fun iterator(): ChannelIterator<E> = _channel.iterator()
    final override suspend fun receive(): E = _channel.receive()
    final override suspend fun receiveCatching(): ChannelResult<E> = _channel.receiveCatching()
    final override fun tryReceive(): ChannelResult<E> = _channel.tryReceive()

    final override suspend fun send(element: E) = _channel.send(element)
    final override fun trySend(element: E): ChannelResult<Unit> = _channel.trySend(element)
    final override val isClosedForSend: Boolean get() = _channel.isClosedForSend
    final override fun close(cause: Throwable?): Boolean = _channel.close(cause)
    final override fun invokeOnClose(handler: (cause: Throwable?) -> Unit) = _channel.invokeOnClose(handler)
}
