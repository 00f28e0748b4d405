package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

/**
 * A [CoroutineContext.Key] of type [E] that is also a subkey of a base key for [B].
 */
abstract class TypedContextKey<B : Element, E : B>(
    baseKey: Key<B>,
    val safeCast: (Element) -> E
) : Key<E> {
    /**
     * Nested keys collapse to their root, so baseKey is never itself a TypedContextKey.
     */
    val baseKey: Key<*> = if (baseKey is TypedContextKey<*, *>) {
        baseKey.baseKey
    } else {
        baseKey
    }
}
