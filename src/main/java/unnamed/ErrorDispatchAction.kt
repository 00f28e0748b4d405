/*
 * A callback that ignores the throwable it gets and unlocks owner, passing request as the lock
 * owner.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

class ErrorDispatchAction(
    private val owner: Mutex,
    private val request: Any?,
) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        owner.unlock(request)
    }
}
