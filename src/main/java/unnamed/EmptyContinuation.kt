/*
 * A continuation that ignores every result it is resumed with and reports EmptyCoroutineContext2
 * as its context.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

object EmptyContinuation : Continuation<Any?> {
    override val context: CoroutineContext
        get() = EmptyCoroutineContext2

    override fun resumeWith(result: Result<Any?>) { }
}
