/*
 * A covariant receive-only channel contract: suspending receive, nullable poll, iteration, and
 * cancellation with a cause.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelIterator

public interface ChannelReceiver<out E> {
    fun cancel(cause: CancellationException)
    fun iterator(): ChannelIterator<E>
    public suspend fun receive(): E
    public fun poll(): E?
}
