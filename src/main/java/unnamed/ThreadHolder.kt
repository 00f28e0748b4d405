/*
 * Exposes a fixed Thread through es by returning it from e0.
 */
package unnamed

class ThreadHolder(
    private val thread: Thread
) : es() {
    override fun e0(): Thread = thread
}
