package unnamed

import kotlin.coroutines.CoroutineContext

interface ContextHolder<R> {
    /** The [CoroutineContext] contained in this context holder. */
    val context: CoroutineContext

    /**
     * Implementations decide whether this holder corresponds to the given registry and extras.
     */
    fun matches(registry: Any?, extras: Any?): Boolean
}
