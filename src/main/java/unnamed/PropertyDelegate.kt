/*
 * Read-only delegate contract: getValue returns V for receiver T and property.
 */
package unnamed

interface PropertyDelegate<in T, out V> {
    operator fun getValue(thisRef: T, property: ReflectProperty<*>): V
}
