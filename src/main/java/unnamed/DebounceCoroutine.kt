/*
 * Suspends for the delay, runs the action, then removes its key from the debouncer's job map so a
 * later call with that key starts afresh.
 */
package unnamed

import kotlinx.coroutines.delay

class DebounceCoroutine(
    private val delayMillis: Long,
    private val action: suspend () -> Unit,
    private val debouncer: Debouncer,
    private val key: String
) {

    suspend fun run() {
        delay(delayMillis)
        action()
        debouncer.jobs.remove(key)
    }
}
