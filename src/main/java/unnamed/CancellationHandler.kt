package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Cancellation callback of a waiter: stores the waiter's owner through [of0.c]
 * and then passes that owner to [of0.b].
 */
class CancellationHandler(
    @JvmField val owner: of0,
    @JvmField val node: of0.a,
) : Lambda<Unit>(1), (Throwable) -> Unit {
    /**
     * The cause is ignored. node.a_5 is stored on owner before b receives it.
     */
    override fun invoke(cause: Throwable) {
        of0.c.set(owner, node.a_5)
        owner.b(node.a_5)
    }
}
