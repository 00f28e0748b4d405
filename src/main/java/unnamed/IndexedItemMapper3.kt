/*
 * Applies mapper to the item of items at the given index.
 */
package unnamed

class IndexedItemMapper3(private val mapper: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = mapper.invoke(items[index])

}
