/*
 * Adds nothing to PropertyDelegate beyond requiring T to be non-null; V may be nullable.
 */
package unnamed

interface TypedMapping<T : Any, V> : PropertyDelegate<T, V>
