/*
 * A callback that is resumed with a success or failure Result and carries a coroutine context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface Continuation<in T> {
	val context: CoroutineContext
	fun resumeWith(result: Result<T>)
}
