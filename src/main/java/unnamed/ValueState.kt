/*
 * A flow source that also exposes its current value directly.
 */
package unnamed

interface ValueState<out T> : TypedFlowSource<T> {
    val value: T
}
