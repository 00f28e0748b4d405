/*
 * A coroutine context element carrying a mutable flag, looked up through its Key companion.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ToggleContextElement : ContextScopeElement(Key) {
    var flag: Boolean = false
    companion object Key : CoroutineContext.Key<ToggleContextElement>
}
