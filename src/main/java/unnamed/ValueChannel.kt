/*
 * A JobHandle attached to a parent job that is completed with either a value or a failure, which
 * provide awaits.
 */
package unnamed

class ValueChannel<T>(
    parent: Job
) : JobHandle(active = true), ChannelSink<T> {
    init {
        attachParent(parent)
    }

    override fun offer(value: T): Boolean {
        return tryComplete(value)
    }

    override fun fail(cause: Throwable): Boolean {
        // The cause is wrapped in HandledFailure, so the completion carries it in place of a
        // value.
        return tryComplete(HandledFailure(false, cause))
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun provide(): T {
        return awaitResult() as T
    }
}
