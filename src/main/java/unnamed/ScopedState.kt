/*
 * Extends StateFlowHolder with an optional coroutine context and a readOnly method that returns
 * another ScopedState.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface ScopedState<S> : StateFlowHolder<S>
    {
    val scope: CoroutineContext?
        public get

    fun readOnly(): ScopedState<S>
}
