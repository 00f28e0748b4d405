/*
 * Supplies one coroutine context through a property that implementers must provide.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface CoroutineContextProvider {
    val coroutineContext: CoroutineContext
}
