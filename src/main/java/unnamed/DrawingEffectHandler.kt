/*
 * Routes editor actions to drawing-engine calls, saved settings, screen updates and timers, and
 * returns true when it handles an action. check covers the first group of actions and passes
 * everything else to handleRemaining, whose final else returns false so a caller can try another
 * handler. Saves run either as keyed jobs on store.pendingJobs or directly on store.scope, so the
 * handler returns before the write finishes. The auto-hide timer lives on store and is shared
 * across calls: each new schedule cancels the previous job before replacing it.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Drawing side-effect handler: persistence, tool side effects, timers,
 * pen state application, editor lifecycle.
 */
class DrawingEffectHandler(val store: EffectEnvironment) : SuspendCondition {

    val drawingController = store.statePersistence
    val screenController = store.effectSink

    /**
     * Most branches return true as soon as their call returns; CloseSettings and ExitEditor
     * instead return the isSuccess of a Result, so they give false when the wrapped call throws.
     */
    override suspend fun check(effect: EditorAction): Boolean = when (effect) {
        is EditorAction.StateAction.ApplyPenSettings -> {
            store.business.drawing.applyPenState(effect.penState)
            true
        }

        is EditorAction.StateAction.SavePenState -> {
            // The write runs in a job keyed "save_pen_state", so a true result does not mean the
            // settings are already stored.
            store.pendingJobs.launch("save_pen_state") {
                drawingController.savePenSettings(effect.penState)
            }
            true
        }

        is EditorAction.StateAction.ApplyEraserSettings -> {
            StrokeStyleHelper.applyEraserSize(effect.size)
            true
        }

        is EditorAction.StateAction.SaveEraserState -> {
            store.pendingJobs.launch("save_eraser_state") {
                SaveEraserStateAction(drawingController.penPrefs.source, effect.eraserState)()
            }
            true
        }

        is EditorAction.StateAction.SaveBoardState -> {
            store.pendingJobs.launch("save_board_state") {
                drawingController.saveBoardState(effect.boardState)
            }
            true
        }

        is EditorAction.StateAction.EditorReady -> {
            // When store.clock is null nothing is drained, yet the action still counts as handled.
            store.clock?.drainPending()
            true
        }

        is EditorAction.StateAction.CloseSettings -> {
            // Any exception, including a NullPointerException, becomes a failed Result, so the
            // branch returns false rather than letting the exception escape.
            try {
                store.business.drawing.closeSettings()
                Result.success(Unit)
            } catch (exception: NullPointerException) {
                Result.failure(exception)
            } catch (exception: Exception) {
                Result.failure(exception)
            }.onFailure { it.message }.isSuccess
        }

        is EditorAction.StateAction.ExitEditor -> {
            try {
                // Re-dispatches as RequestOverlayMode, so exiting follows the same
                // confirm-or-close path below; a throw from the dispatch yields false.
                store.dispatchEffect(EditorAction.StateAction.RequestOverlayMode)
                Result.success(Unit)
            } catch (exception: NullPointerException) {
                Result.failure(exception)
            } catch (exception: Exception) {
                Result.failure(exception)
            }.onFailure { it.message }.isSuccess
        }

        is EditorAction.StateAction.Undo -> {
            store.business.drawing.undo()
            true
        }

        is EditorAction.StateAction.Redo -> {
            store.business.drawing.redo()
            true
        }

        is EditorAction.StateAction.ClearCanvas -> {
            store.business.drawing.clearBoard()
            true
        }

        is EditorAction.StateAction.RequestClearScreen -> {
            // If confirmation is needed, only hideLoading is called and the canvas is left alone;
            // otherwise clearScreen runs at once.
            if (drawingController.shouldConfirmClearScreen()) {
                screenController.hideLoading()
            } else {
                screenController.clearScreen()
            }
            true
        }

        is EditorAction.StateAction.SaveClearScreenPreference -> {
            // The stored flag is the inverse of the checkbox: dontShowAgain = true stores false as
            // the confirm setting.
            drawingController.setClearScreenConfirm(!effect.dontShowAgain)
            true
        }

        is EditorAction.StateAction.RequestOverlayMode -> {
            // With confirmation on, onOpen is called on the screen sink; with it off, the sub-menu
            // is closed directly through a new dispatch.
            if (drawingController.shouldConfirmOverlayMode()) {
                screenController.onOpen()
            } else {
                store.dispatchEffect(EditorAction.MenuAction.CloseSubMenu)
            }
            true
        }

        is EditorAction.StateAction.SaveOverlayConfirmPreference -> {
            drawingController.setOverlayModeConfirm(!effect.dontShowAgain)
            true
        }

        is EditorAction.StateAction.UpdateHistoryState -> {
            // All three flags are read from the engine at this moment and sent together, so the
            // panel gets one consistent snapshot.
            val canUndo = store.business.drawing.canUndo()
            val canRedo = store.business.drawing.canRedo()
            val hasContent = store.business.drawing.hasContent()
            screenController.setPanelState(canUndo, canRedo, hasContent)
            true
        }

        is EditorAction.StateAction.RestoreColor -> {
            // If reading the colour or texture id throws, the restore menu is not opened, yet the
            // branch still returns true.
            try {
                val color = store.business.drawing.getBackgroundColor()
                val brushTypeId = store.business.drawing.getTextureType()
                // Unknown ids fall back to NONE
                val brushType = BackgroundPattern.values().firstOrNull { it.value == brushTypeId } ?: BackgroundPattern.NONE
                screenController.openItemMenu(color, brushType, HomeEvent.TriggerStage.FileRestore)
            } catch (exception: Exception) {
            }
            true
        }

        else -> handleRemaining(effect)
    }

    /**
     * Handles the actions check does not match; returning false means neither function recognised
     * the action.
     */
    private fun handleRemaining(effect: EditorAction): Boolean = when (effect) {
        is EditorAction.StateAction.ApplyThemePreset -> {
            // With no clock, the preset is dropped but still reported as handled.
            store.clock?.submit(effect)
            true
        }

        is EditorAction.StateAction.ApplyFingerDrawingEnabled -> {
            try {
                store.business.drawing.setInputModeEnabled(effect.enabled)
            } catch (exception: Exception) {
            }
            true
        }

        is EditorAction.StateAction.CancelAutoHide -> {
            // Clearing the reference makes a later cancel a no-op until ScheduleAutoHide sets a
            // new job.
            store.autoHideJob?.cancel()
            store.autoHideJob = null
            true
        }

        is EditorAction.StateAction.ScheduleAutoHide -> {
            // Cancelling first means only the latest schedule fires: scheduling 3000 ms and then
            // 5000 ms leaves only the 5000 ms job.
            store.autoHideJob?.cancel()
            store.autoHideJob = store.scope.launch {
                // delay is cancellable, so a cancel before it ends stops autoHide from running.
                delay(effect.delayMillis)
                screenController.autoHide()
            }
            true
        }

        is EditorAction.StateAction.SaveColorPickerTab -> {
            // These saves launch straight on store.scope without a job key.
            store.scope.launch {
                drawingController.save(effect.tab)
            }
            true
        }

        is EditorAction.StateAction.SaveFavoriteColors -> {
            store.scope.launch {
                // The launched coroutine's own scope is passed to the continuation.
                SaveFavoriteColorsContinuation(drawingController, effect.colors)(this)
            }
            true
        }

        is EditorAction.StateAction.SaveScaleControlPosition -> {
            store.scope.launch {
                drawingController.savePalettePosition(effect.offsetX, effect.offsetY)
            }
            true
        }

        is EditorAction.StateAction.SaveUndoRedoPosition -> {
            store.scope.launch {
                drawingController.saveUndoRedoPosition(effect.offsetX, effect.offsetY)
            }
            true
        }

        is EditorAction.SettingsAction.LoadGridVisibility -> {
            // If the read throws, the grid is left as it was on screen.
            store.scope.launch {
                try {
                    val visible = drawingController.isGridVisible()
                    screenController.setGridVisible(visible)
                } catch (exception: Exception) {
                }
            }
            true
        }

        is EditorAction.SettingsAction.SetGridVisibility -> {
            // The screen shows the new value before the save starts, and a failed save does not
            // undo it.
            screenController.setGridVisible(effect.visible)
            store.scope.launch {
                try {
                    drawingController.saveGridVisible(effect.visible)
                } catch (exception: Exception) {
                }
            }
            true
        }

        is EditorAction.PanelAction.DismissPanel -> {
            screenController.closePanel()
            true
        }

        else -> false
    }
}
