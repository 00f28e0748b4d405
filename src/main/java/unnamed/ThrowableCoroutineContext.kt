/*
 * Carries a throwable alongside a wrapped context and forwards every context operation to that
 * context. Because plus and minusKey return the wrapped context's results, the throwable is not
 * part of any derived context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ThrowableCoroutineContext(
    val context: CoroutineContext,
    val error: Throwable
) : CoroutineContext {

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return context.fold(initial, operation)
    }

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return context.get(key)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return context.minusKey(key)
    }

    override operator fun plus(context: CoroutineContext): CoroutineContext {
        return this.context.plus(context)
    }
}
