/*
 * A mutable map contract that adds toImmutable, whose result is typed only as Any.
 */
package unnamed

interface ExtendedMap<K, V> : MutableMap<K, V> {


    fun toImmutable(): Any

}
