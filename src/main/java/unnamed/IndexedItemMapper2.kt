/*
 * Maps an index to original applied to indexedSource's item there.
 */
package unnamed

class IndexedItemMapper<T, R>(val original: (T) -> R, val indexedSource: List<T>) : (Int) -> R {
    override fun invoke(index: Int): R {
        return original(indexedSource[index])
    }
}
