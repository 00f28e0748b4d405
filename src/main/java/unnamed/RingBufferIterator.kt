/*
 * Iterates a circular buffer from index and wraps at capacity until remaining reaches zero.
 * Subclasses supply the buffer and positions. hasNext computes the element and caches it in
 * nextValue until next consumes it.
 */
package unnamed

abstract class RingBufferIterator<T> : Iterator<T> {
    protected abstract val buffer: Array<Any?>
    protected abstract val capacity: Int
    protected abstract var remaining: Int
    protected abstract var index: Int

    var nextValue: T? = null

    // 1 = ready, 2 = not ready, 3 = done, 4 = failed
    var state = 2

    override fun hasNext(): Boolean {
        require(state != 4)
        return when (state) {
            1 -> true
            3 -> false
            else -> tryToComputeNext()
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        state = 2
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }

    private fun tryToComputeNext(): Boolean {
        // If computeNext throws, state stays 4, so later hasNext calls fail the require.
        state = 4
        computeNext()
        return state == 1
    }

    private fun computeNext() {
        if (remaining == 0) {
            state = 3
        } else {
            @Suppress("UNCHECKED_CAST")
            nextValue = buffer[index] as T
            state = 1
            // Example: with capacity 4, index 3 moves to 0.
            index = (index + 1) % capacity
            remaining--
        }
    }
}
