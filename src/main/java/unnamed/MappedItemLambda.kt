/*
 * Maps an index to mapItem applied to items at that index.
 */
package unnamed

internal class MappedItemLambda(
    private val mapItem: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapItem(items[index])
}
