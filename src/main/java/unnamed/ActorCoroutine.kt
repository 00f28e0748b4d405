/*
 * Ties a coroutine's lifetime to its channel: normal completion closes the channel, and
 * cancellation closes it with the cause.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ActorCoroutine<in E>(
    context: CoroutineContext,
    channel: Channel<E>,
): ChannelCoroutine<E>(context, channel), ActorScope<E> {
    override val isActive: Boolean get() = super.isActive

    override fun onCancelled(cancelled: Boolean, cause: Throwable) {
        // The cause is reported only when the channel refused to close and cancelled is false.
        if (!channel.close(cause) && !cancelled)
            handleCoroutineException(context, cause)
    }

    override fun onCompleted(value: Unit) {
        channel.close(cause = null)
    }
}
