/*
 * A Throwable callback that unlocks the given Mutex, passing the stored value as the owner.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

class ReleaseOnFailure(
    private val owner: Mutex,
    private val value: Any?
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        owner.unlock(value)
    }
}
