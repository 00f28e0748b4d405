/*
 * Property reference whose setter takes the receiver and the new value.
 */
package unnamed

interface MutableMemberProperty<T, V> : MemberProperty<T, V>, MutableProperty<V> {
    fun getSetter(): Setter<T, V>

    interface Setter<T, V> : MutableProperty.Setter, (T, V) -> Unit
}
