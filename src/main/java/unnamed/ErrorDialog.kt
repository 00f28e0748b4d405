/*
 * Coroutine base with a Unit result that passes each exception given to handleJobException, along
 * with its context, to CoroutineExceptionHelper and returns true.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

open class ErrorDialog(parentContext: CoroutineContext, active: Boolean) : CoroutineBase<Unit>(parentContext, active) {
    final override fun handleJobException(e: Throwable): Boolean {
        CoroutineExceptionHelper.handleCoroutineException(context, e)
        return true
    }
}
