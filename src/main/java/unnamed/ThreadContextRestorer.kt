package unnamed

/**
 * Cancellation handler: hands [value] and the context to the channel unless [value] is the [UNDEFINED] marker.
 */
private class ThreadContextRestorer(
    val value: Any?,
    val continuation: ChannelRef<Any?>,
    val context: ContextHolder<*>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // UNDEFINED means no context was saved, so there is nothing to restore.
        if (value === UNDEFINED) return
        continuation.threadContext.restoreThreadContext(value, context.context)
    }
}
