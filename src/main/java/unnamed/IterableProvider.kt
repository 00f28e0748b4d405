/*
 * Hands out a fresh iterator over the wrapped list on every invocation.
 */
package unnamed

class IterableProvider(list: List<Any>) : Function0<Iterator<Any>> {
    val items: Iterable<Any> = list

    override fun invoke(): Iterator<Any> {
        return items.iterator()
    }
}
