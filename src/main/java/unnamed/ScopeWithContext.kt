/*
 * Combines ContextHolder and ResultListener3 and requires implementers to expose a
 * CoroutineContext.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public interface ScopeWithContext<in E> : ContextHolder<E>, ResultListener3 {
    override val context: CoroutineContext
}
