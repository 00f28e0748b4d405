/*
 * Lazily filters an item sequence, keeping only items whose predicate result is false, so
 * predicate isEven over 1, 2, 3 yields 1 and 3. Each iterator reads from its own source iterator,
 * one match ahead.
 */
package unnamed

public class FilteredFlow<T>(
    private val source: ItemSequence<T>,
    private val predicate: (T) -> Boolean
) : ItemSequence<T> {
    // Items are kept when the predicate result equals this value
    private val expectedResult: Boolean = false

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private val iterator = source.iterator()
        private var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        private var nextItem: T? = null

        // Sets state 0 once the source is exhausted, so hasNext then stays false without touching
        // the source again.
        private fun calcNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item) == expectedResult) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }

        override fun next(): T {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as T
            nextItem = null
            // Returns to unknown so the next call looks ahead again.
            nextState = -1
            return result
        }
    }
}
