package unnamed

import com.tool.doodle.presentation.screen.home2.state.model.StateSource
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
     * Returns true when this handler consumed the effect. Anything not matched here goes to
     * handleRemaining, which returns false for effects neither method handles.
     */
    override suspend fun check(effect: EditorAction): Boolean = when (effect) {
        is EditorAction.StateAction.ApplyPenState -> {
            store.business.drawing.applyPenState(effect.penState)
            true
        }

        is EditorAction.StateAction.SavePenState -> {
            // Returns true before the save finishes. The write runs later on the launched job.
            store.effectHandler.launch("save_pen_state") {
                drawingController.savePenState(effect.penState)
            }
            true
        }

        is EditorAction.StateAction.ApplyEraserSettings -> {
            store.business.drawing.applyEraserSize(effect.size)
            true
        }

        is EditorAction.StateAction.SaveEraserState -> {
            store.effectHandler.launch("save_eraser_state") {
                drawingController.saveEraserSettings(effect.settings)
            }
            true
        }

        is EditorAction.StateAction.SaveBoardState -> {
            store.effectHandler.launch("save_board_state") {
                drawingController.saveBoardState(effect.boardState)
            }
            true
        }

        is EditorAction.StateAction.EditorReady -> {
            store.clock.sendGroupAction()
            true
        }

        is EditorAction.StateAction.CloseSettings -> {
            // Reports handled only if closeSettings returns without throwing. A failure yields
            // false, so the effect counts as unhandled.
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
            // As with CloseSettings, an exception from exitEditor makes this return false.
            try {
                store.business.drawing.exitEditor()
                Result.success(Unit)
            } catch (exception: NullPointerException) {
                Result.failure(exception)
            } catch (exception: Exception) {
                Result.failure(exception)
            }.onFailure { it.message }.isSuccess
        }

        is EditorAction.StateAction.ShowHelp -> {
            store.business.drawing.showHelp()
            true
        }

        is EditorAction.StateAction.RequestClearScreen -> {
            // Clears immediately unless a confirmation is still enabled.
            if (drawingController.shouldConfirmClearScreen()) {
                screenController.showClearScreenConfirm()
            } else {
                screenController.clearScreen()
            }
            true
        }

        is EditorAction.StateAction.SetClearScreenConfirm -> {
            // The stored flag means "confirm", so ticking "don't show again" stores false.
            drawingController.setClearScreenConfirm(!effect.dontShowAgain)
            true
        }

        is EditorAction.StateAction.RequestOverlayMode -> {
            if (drawingController.shouldConfirmOverlayMode()) {
                screenController.showOverlayModeConfirm()
            } else {
                // No confirmation needed, so the toggle is dispatched directly.
                store.dispatch(EditorAction.MenuAction.ToggleOverlayMode)
            }
            true
        }

        is EditorAction.StateAction.SetOverlayModeConfirm -> {
            // Same inversion as the clear-screen flag: dontShowAgain = true disables the
            // confirmation.
            drawingController.setOverlayModeConfirm(!effect.dontShowAgain)
            true
        }

        is EditorAction.StateAction.UpdateHistoryState -> {
            // All three flags are read at handling time and sent together, so the UI gets one
            // consistent snapshot.
            val canUndo = store.business.drawing.canUndo()
            val canRedo = store.business.drawing.canRedo()
            val hasContent = store.business.drawing.hasContent()
            screenController.updateHistoryState(canUndo, canRedo, hasContent)
            true
        }

        is EditorAction.StateAction.RestoreColor -> {
            try {
                val color = store.business.drawing.currentColor()
                val brushTypeId = store.business.drawing.currentBrushType()
                // Unknown ids fall back to NONE
                val brushType = BrushType.values().firstOrNull { it.id == brushTypeId } ?: BrushType.NONE
                screenController.applyColor(color, brushType, StateSource.FileRestore)
            } catch (exception: Exception) {
            }
            // Reports handled even when reading the color or brush type threw and nothing was
            // applied.
            true
        }

        else -> handleRemaining(effect)
    }

    private fun handleRemaining(effect: EditorAction): Boolean = when (effect) {
        is EditorAction.StateAction.RestoreToolState -> {
            store.clock.submit(effect)
            true
        }

        is EditorAction.StateAction.ApplyInputMode -> {
            try {
                store.business.drawing.setInputModeEnabled(effect.enabled)
            } catch (exception: Exception) {
            }
            true
        }

        is EditorAction.StateAction.CancelAutoHide -> {
            // Clearing the reference means a later cancel or reschedule finds no stale job.
            store.autoHideJob?.cancel()
            store.autoHideJob = null
            true
        }

        is EditorAction.StateAction.ScheduleAutoHide -> {
            // Cancel any pending timer first so only the most recent schedule can hide the UI.
            // Repeated calls restart the countdown instead of stacking timers.
            store.autoHideJob?.cancel()
            store.autoHideJob = store.scope.launch {
                delay(effect.delayMillis)
                screenController.autoHide()
            }
            true
        }

        is EditorAction.StateAction.SaveColorPickerTab -> {
            store.scope.launch {
                drawingController.colorPreferences.saveColorPickerTab(effect.tab)
            }
            true
        }

        is EditorAction.StateAction.SaveRecentColors -> {
            store.scope.launch {
                drawingController.colorPreferences.saveRecentColors(effect.colors)
            }
            true
        }

        is EditorAction.StateAction.SavePalettePosition -> {
            store.scope.launch {
                drawingController.savePalettePosition(effect.x, effect.y)
            }
            true
        }

        is EditorAction.StateAction.SaveToolbarPosition -> {
            store.scope.launch {
                drawingController.saveToolbarPosition(effect.x, effect.y)
            }
            true
        }

        is EditorAction.SettingsAction.LoadGridVisibility -> {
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
            // The grid is shown or hidden at once, before persistence. If saving throws, the
            // screen keeps the new value while the stored one stays old.
            screenController.setGridVisible(effect.visible)
            store.scope.launch {
                try {
                    drawingController.saveGridVisible(effect.visible)
                } catch (exception: Exception) {
                }
            }
            true
        }

        is EditorAction.PanelAction.ClosePanel -> {
            try {
                store.business.panelTracker.onPanelClosed()
            } catch (exception: Exception) {
            }
            // Runs even if the panel tracker throws, so the panel always closes.
            screenController.closePanel()
            true
        }

        else -> false
    }
}
