/*
 * Bundles the scope, services and sinks that editor effects need, and routes each EditorAction to
 * an optional handler, either in the caller's coroutine or in a new one launched on scope.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EffectEnvironment(
    val scope: CoroutineScope,
    val business: BusinessContainer,
    val statePersistence: PenSettingsStore2,
    val effectSink: AggregateListener,
    val clock: ThemeSyncCoordinator?,
    val applicationContext: Context,
) {
    val pendingJobs = PendingJobs(scope)
    /**
     * Stays null until assigned, and while it is null, dispatched effects are dropped.
     */
    var effectHandler: (suspend (EditorAction) -> Unit)? = null
    var effectJob: Job? = null
    var autoHideJob: Job? = null

    suspend fun dispatchEffect(effect: EditorAction) {
        effectHandler?.invoke(effect)
    }

    fun emitAsync(effect: EditorAction) {
        scope.launch { dispatchEffect(effect) }
    }

    fun cancelAll() {
        // Cancels the jobs first, then empties the map, so none is left tracked after
        // cancellation.
        pendingJobs.jobs.forEach { (_, job) -> job.cancel() }
        pendingJobs.jobs.clear()
    }
}
