/*
 * Turns guidance-related editor actions into store events, persisted guide flags and delayed
 * coroutines. A pending status action reads the saved pinch, pan, toolbar and undo-hint flags from
 * SharedPreferences, derives a GuidanceState and dispatches it. Save actions write guide state at
 * once or after a debounce. Schedule and timer actions launch jobs on the environment scope that
 * re-read the store state after their delay before dispatching. Each job field keeps the latest
 * coroutine of its kind so that a new request cancels the previous one.
 */
package unnamed

import android.content.SharedPreferences
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GuidanceEffectHandler(
    val environment: EffectEnvironment,
    val store: DoodleHomeStore
) : SuspendCondition {

    /**
     * Shared by the immediate and debounced saves, so an immediate save cancels a pending
     * debounced write of an earlier state that could otherwise land after it.
     */
    var saveJob: Job? = null
    var panGuideJob: Job? = null
    var toolbarGuideJob: Job? = null
    var undoHintJob: Job? = null

    /**
     * Returns true for each action type it matches, even when nothing is dispatched, and false for
     * any other action.
     */
    override suspend fun check(effect: EditorAction): Boolean {
        if (effect is EditorAction.SaveScheduleAction.SaveStatusPending) {
            val prefs: SharedPreferences = environment.statePersistence.prefs
            val hasShown = prefs.getBoolean("pinch_guide_has_shown", false)
            val pinchDone = prefs.getBoolean("pinch_guide_pinch_done", false)
            val panDone = prefs.getBoolean("pinch_guide_pan_done", false)
            val pinchSkipped = prefs.getBoolean("pinch_guide_skipped", false)
            val toolbarShown = prefs.getBoolean("toolbar_guide_has_shown", false)
            val toolbarCompleted = prefs.getBoolean("toolbar_guide_completed", false)
            val toolbarSkipped = prefs.getBoolean("toolbar_guide_skipped", false)
            val toolbarStage = prefs.getInt("toolbar_guide_stage", 0)
            val undoHintShown = prefs.getBoolean("undo_hint_shown", false)
            val undoHintPending = prefs.getBoolean("undo_hint_pending", false)

            // A missing version key reads as 1, so guide progress saved without a version counts
            // as older than version 2.
            val toolbarVersion = prefs.getInt("toolbar_guide_version", 1)
            // A toolbar guide completed under an older guide version is replayed as an overlay
            val legacyCompleted = (toolbarVersion < 2) && toolbarCompleted && !toolbarSkipped
            val toolbarPage = when {
                legacyCompleted -> Page.OVERLAY
                toolbarCompleted || toolbarSkipped -> Page.COMPLETED
                else -> Page.values().getOrNull(toolbarStage).takeIf { it != Page.ENTRY } ?: Page.DRAWER
            }
            // Example: version 1, completed true, skipped false gives OVERLAY, and the guide is
            // reported as not completed so it can run again.
            val completedState = if (legacyCompleted) false else toolbarCompleted
            val legacyPinchDone = legacyCompleted && pinchDone && panDone
            // panDone without pinchDone still yields PINCH, because pan is only reachable after
            // pinch.
            val currentStep = when {
                pinchDone && panDone -> GesturePhase.COMPLETED
                pinchDone -> GesturePhase.PAN
                else -> GesturePhase.PINCH
            }
            val showUndoHint = undoHintPending && !undoHintShown

            // Arguments are positional and mostly Booleans, so their order must match
            // GuidanceState's parameter order; a swap would still compile.
            val guidance = GuidanceState(
                true,
                false,
                pinchDone,
                panDone,
                hasShown,
                pinchSkipped,
                currentStep,
                false,
                toolbarPage,
                toolbarShown,
                completedState,
                toolbarSkipped,
                legacyPinchDone,
                false,
                undoHintShown,
                showUndoHint
            )
            store.dispatch(HomeEvent.TriggerAction.GuidanceChanged(guidance))
            return true
        }

        if (effect is EditorAction.SaveScheduleAction.SaveStatusImmediately) {
            saveJob?.cancel()
            SavePinchGuideStateAction(environment.statePersistence, effect.state).save()
            return true
        }

        if (effect is EditorAction.SaveScheduleAction.SaveStatusDebounced) {
            saveJob?.cancel()
            // Debounce: requests at 0 and 300 ms cancel the first job, and only the second state
            // is saved, at 800 ms.
            saveJob = environment.scope.launch {
                delay(500)
                SavePinchGuideStateAction(environment.statePersistence, effect.state).save()
            }
            return true
        }

        if (effect is EditorAction.SaveScheduleAction.SchedulePanGuide) {
            panGuideJob?.cancel()
            panGuideJob = environment.scope.launch {
                if (effect.delayMs > 0) {
                    delay(effect.delayMs)
                }
                // State is read after the delay, so the check reflects the state when the job
                // fires, not when it was scheduled.
                val state = store.state
                val pinchVisible = state.guidance.pinchGuideVisible
                val toolbarVisible = state.guidance.toolbarGuideVisible
                val anyGuideVisible = (pinchVisible || toolbarVisible)
                // The event fires only when pinch is done, pan is not, the guide was not skipped,
                // no guide is visible and the system is ready; otherwise nothing happens and there
                // is no retry.
                val shouldShow = state.guidance.pinchStepCompleted && !state.guidance.panStepCompleted && !state.guidance.skipped && !anyGuideVisible && state.system.ready
                if (shouldShow) {
                    store.dispatch(HomeEvent.TriggerAction.ToolbarCompleted)
                }
            }
            return true
        }

        if (effect is EditorAction.SaveScheduleAction.ScheduleToolbarGuide) {
            toolbarGuideJob?.cancel()
            toolbarGuideJob = environment.scope.launch {
                var attempts = 0
                if (effect.delayMs > 0) {
                    delay(effect.delayMs)
                }
                // Retries while the pinch guide is done but the toolbar guide cannot be shown yet
                while (true) {
                    val state = store.state
                    // A finished or skipped toolbar guide ends the loop before any dispatch.
                    if (state.guidance.toolbarCompleted || state.guidance.toolbarSkipped) {
                        break
                    }
                    val pinchGuideDone = state.guidance.pinchStepCompleted && state.guidance.panStepCompleted
                    val pinchVisible = state.guidance.pinchGuideVisible
                    val toolbarVisible = state.guidance.toolbarGuideVisible
                    val ready = state.system.ready
                    val canShow = pinchGuideDone && !pinchVisible && ready
                    // A visible toolbar guide blocks the dispatch but, with the other conditions
                    // met, keeps the loop retrying.
                    if (canShow && !toolbarVisible) {
                        store.dispatch(HomeEvent.TriggerAction.PageOpened)
                        break
                    }
                    // If the gesture steps are not both done, waiting cannot help, so the job
                    // stops after a single check.
                    if (!pinchGuideDone) {
                        break
                    }
                    // At most 5 checks, each 800 ms plus delayMs apart; with delayMs 200
                    // they run at 200, 1200, 2200, 3200 and 4200 ms.
                    attempts++
                    if (attempts >= 5) {
                        break
                    }
                    delay(800)
                    if (effect.delayMs > 0) {
                        delay(effect.delayMs)
                    }
                }
            }
            return true
        }

        // Compared with == because this action and SaveStatusIdle are matched as single values,
        // not by type.
        if (effect == EditorAction.SaveScheduleAction.SaveStatusSaved) {
            val state = store.state
            // Nothing is shown until the guidance status has been initialized.
            if (!state.guidance.statusInitialized) return true
            val pinchVisible = state.guidance.pinchGuideVisible
            val toolbarVisible = state.guidance.toolbarGuideVisible
            val anyGuideVisible = pinchVisible || toolbarVisible
            // The undo hint is triggered only once: not when it was already shown, is visible or
            // is pending, nor while any guide covers the screen.
            if (!state.guidance.undoHintShown && !state.guidance.undoHintVisible && !state.guidance.undoHintPending && !anyGuideVisible) {
                store.dispatch(HomeEvent.TriggerAction.UndoHintShown)
            }
            return true
        }

        if (effect is EditorAction.SaveScheduleAction.StartUndoHintTimer) {
            undoHintJob?.cancel()
            undoHintJob = environment.scope.launch {
                if (effect.delayMs > 0) {
                    delay(effect.delayMs)
                }
                val state = store.state
                // After the delay the hint is finished only if it is still visible or pending; if
                // it was already dismissed, nothing is dispatched.
                if (state.guidance.undoHintVisible || state.guidance.undoHintPending) {
                    store.dispatch(HomeEvent.TriggerAction.Finish)
                }
            }
            return true
        }

        // Idle cancels the undo-hint timer and clears its field, then finishes a visible or
        // pending hint at once instead of waiting.
        if (effect == EditorAction.SaveScheduleAction.SaveStatusIdle) {
            undoHintJob?.cancel()
            undoHintJob = null
            val state = store.state
            if (state.guidance.undoHintVisible || state.guidance.undoHintPending) {
                store.dispatch(HomeEvent.TriggerAction.Finish)
            }
            return true
        }

        return false
    }
}
