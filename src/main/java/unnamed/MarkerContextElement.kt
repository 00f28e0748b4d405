/*
 * Defines a singleton coroutine context marker that is also its own key, so adding it to a context
 * and looking it up both go through this one object.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * 单例协程上下文元素，同时充当自身的键。
 */
internal object MarkerContextElement : CoroutineContext.Element, CoroutineContext.Key<MarkerContextElement> {
    override val key: CoroutineContext.Key<*>
        get() = this

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = super.get(key)

    /**
     * Folding visits only this single element, so operation runs exactly once on initial.
     */
    override fun <R> fold(
        initial: R,
        operation: (R, CoroutineContext.Element) -> R
    ): R = operation(initial, this)

    override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = super.minusKey(key)
}
