/*
 * Base coroutine context element whose key comes from the constructor; get, minusKey and plus
 * defer to the interface defaults.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

abstract class ContextElementBase(
    override val key: CoroutineContext.Key<*>,
) : CoroutineContext.Element {
    /**
     * Fold calls the operation once, with this element as the only member.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, this)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        super.get(key)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        super.minusKey(key)

    override fun plus(context: CoroutineContext): CoroutineContext =
        super.plus(context)
}
