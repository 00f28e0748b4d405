/*
 * A property reference bound to a receiver, which can be called as a function, as can its getter.
 */
package unnamed

public interface PropertyReference<T, out V> : ACoroutineTest<V>, (T) -> V {
    fun get(receiver: T): V

    fun getDelegate(receiver: T): Any?

    val getter: Getter<T, V>

    interface Getter<T, out V> : ACoroutineTest.Getter<V>, (T) -> V
}
