/*
 * ContextCollector wraps a downstream Emitter so that each emit runs the downstream call through
 * withContextUndispatched in the stored context. The thread-element count is computed once, at
 * construction.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ContextCollector<T>(downstream: Emitter<T>, val context: CoroutineContext) : Emitter<T> {
    val contextState: Any?
    val emitter: suspend (value: T) -> Unit

    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, contextState, emitter);
    }

    init {
        this.contextState = countThreadElements(context);
        this.emitter = { value -> downstream.emit(value) };
    }
}
