/*
 * Holds the home screen's state flow and forwards events to a store, dropping them until the
 * initialized flag is set. A lock-guarded slot keeps one pending id. Collaborators are assigned
 * from outside after construction. On clearing, it unregisters receivers, cancels pending work,
 * detaches download callbacks, releases the loader and resets the initialized flag, so later
 * events are ignored.
 */
package com.tool.doodle.presentation.screen.home2.state

import androidx.lifecycle.ViewModel
import com.tool.doodle.annotation.overlay.runtime.OverlayConnectionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import unnamed.EditorAction
import unnamed.DoodleHomeStateBridge
import unnamed.DoodleHomeStore
import unnamed.DoodleState
import unnamed.DownloadUpdater
import unnamed.EffectDispatcher
import unnamed.EventRegistration
import unnamed.HomeDependencies
import unnamed.ClickGuard
import unnamed.GestureTracker
import org.greenrobot.eventbus.EventBus
import unnamed.LongSlot
import unnamed.ThemeSyncCoordinator

class DoodleHomeViewModelV3 : ViewModel(),LongSlot {

    val uiStateHolder = MutableStateFlow(DoodleState())
    val uiState = uiStateHolder.asStateFlow()

    private var pendingId: Long? = null
    private val lock = Any()
    /**
     * Compare-and-clear under the lock: with 5 pending, offerId(5) empties the slot and returns
     * true, while offerId(7) returns false and leaves 5 in place; a null expectation matches only
     * an empty slot.
     */
    override fun offerId(expectId: Long?): Boolean {
        val matched = synchronized(lock) {
            if (pendingId == expectId) {
                pendingId = null
                true
            } else false
        }
        if (!matched) takeId()
        return matched
    }

    override fun takeId(): Long? = synchronized(lock) { pendingId }
    override fun setId(id: Long?) {
        synchronized(lock) { pendingId = id }
    }

    /**
     * Must be assigned before initialized becomes true, because every access to the store is
     * guarded by that flag.
     */
    lateinit var store: DoodleHomeStore
    var initialized = false

    fun onEvent(event: HomeEvent) {
         if (!initialized) {
            event::class.java.simpleName
             return
        }
        store.dispatch(event)
    }

    var registration: EventRegistration? = null
    var fileStore: EffectDispatcher? = null
    var overlayManager: OverlayConnectionManager? = null
    var loader: HomeDependencies? = null
    var bridge: DoodleHomeStateBridge? = null
    var resource: GestureTracker? = null
    var jobTracker: ThemeSyncCoordinator? = null
    var clickGuard: ClickGuard? = ClickGuard()

    /**
     * 手指落在画布上时收起打开的面板
     */
    fun onCanvasTouchDown() {
        // The toggle is dispatched only while currentPanel is nonzero.
        if (initialized && store.state.currentPanel != 0) {
            store.dispatch(HomeEvent.PanelAction2.PanelToggleAction)
        }
    }

     val counterFlow  = MutableStateFlow(0)
     val counter = counterFlow.asStateFlow()
     /**
      * Before initialization the bump goes to the local counter; afterwards it goes to the store's
      * thumbnail trigger, and the local counter stays unchanged.
      */
     fun incCounter() {
         if (!initialized) {
             counterFlow.value = counterFlow.value + 1
             return
         }
         store.thumbnailTriggerFlow.update { curr ->  curr + 1 }
         // a finished stroke or a loaded board changes what undo and redo can do
         store.dispatchSideEffect(EditorAction.StateAction.UpdateHistoryState)

     }

    override fun onCleared() {
        super.onCleared()
        // Unregisters only when the registration's flag is true, then clears the flag so it is not
        // unregistered twice.
        registration?.registered.takeIf { true == it  }?.let {
            EventBus.getDefault().unregister(registration)
            registration?.registered = false
        }
        fileStore?.store?.cancelAll()
        resource?.cancelPending()
        resource = null
        overlayManager?.let {
            it.receiver?.let { receiver -> it.context.unregisterReceiver(receiver) }
           it.receiver = null
        }
        overlayManager = null
        jobTracker?.let {
                       it.pendingPreset.set(null)
              // getAndSet empties the slot and returns the previous job in one step, so only that
              // job is cancelled.
              it.drainJob.getAndSet(null)?.cancel()
            it.lastApplied.set(null)
             it.isClosed = true
        }
        // Clearing the download callbacks means later progress or ready events invoke nothing.
        loader?.let {
            it.boardManager.let {
                                       it.update.let {
                    DownloadUpdater.unregisterReceiver(it.appContext)
                    DownloadUpdater.onProgress = null
                    DownloadUpdater.onApkReady = null
                }
            }
        }
        loader?.release()
        loader = null
        initialized = false
    }
}
