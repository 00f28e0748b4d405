/*
 * Declares a channel's sending side: suspending and immediate sends, closing, and a close
 * callback.
 */
package unnamed

public sealed interface SendChannel<in E> {
    public val isClosedForSend: Boolean

    public suspend fun send(element: E)

    public fun trySend(element: E): Any

    public fun close(cause: Throwable?): Boolean

    public fun invokeOnClose(handler: (cause: Throwable?) -> Unit)
}
