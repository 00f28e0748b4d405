/*
 * Turns home-screen events into a new DoodleState plus a list of EditorAction effects, and does
 * not run those effects itself. Board events mostly keep the state and emit canvas commands.
 * Theme-changing canvas events go through dispatchUserAction, which wraps the edited ThemePreset
 * in an ApplyPreset event and hands it to a ReducerCore. Viewport, pan, undo/redo position and
 * panel events each update their own slice of state. Events that no branch matches yield null.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.ApplyPreset
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import android.graphics.PointF
import kotlin.math.abs

class HomeReducer(

) : StateReducer {

    /**
     * Handles the ApplyPreset events built by dispatchUserAction, so theme changes get their state
     * and effects from this reducer rather than from reduce.
     */
    val processor = ReducerCore()

    /**
     * Returns null for every event not matched below, including Panel subtypes other than Collapse
     * and Expand. Each matched branch returns the next state and its effects in the order listed.
     */
    override fun reduce(
        state: DoodleState,
        action: HomeEvent
    ): ReducerResult? {

        return when (action) {
            is HomeEvent.Board -> when (action) {
                is HomeEvent.Board.Initialized -> ReducerResult(
                    state,
                    listOf(
                        EditorAction.StateAction.InitializeBoard(action.surfaceView),
                        EditorAction.StateAction.ApplyPenSettings(state.pen),
                        EditorAction.StateAction.EditorReady,
                        EditorAction.StateAction.Invalidate,
                        EditorAction.MessageAction.Log("Board initialized", 1)
                    )
                )

                is HomeEvent.Board.SurfaceCreated -> ReducerResult(
                    state,
                    listOf(EditorAction.MessageAction.Log("Surface created", 1))
                )

                is HomeEvent.Board.SurfaceDestroyed -> ReducerResult(
                    state,
                    listOf(EditorAction.MessageAction.Log("Surface destroyed", 1))
                )

                is HomeEvent.Board.Clear -> ReducerResult(
                    state.copy(pendingActionCount = 0),
                    listOf(
                        EditorAction.StateAction.ClearCanvas,
                        EditorAction.StateAction.Invalidate,
                        EditorAction.StateAction.SaveSnapshot
                    )
                )

                is HomeEvent.Board.Reset -> ReducerResult(
                    state.copy(pendingActionCount = 0),
                    listOf(
                        EditorAction.StateAction.ResetCanvas,
                        EditorAction.StateAction.Invalidate,
                        EditorAction.StateAction.SaveSnapshot
                    )
                )

                is HomeEvent.Board.Refresh -> ReducerResult(
                    state,
                    listOf(EditorAction.StateAction.RefreshCanvas)
                )

                is HomeEvent.Board.SelectPen -> {
                    // Choosing the pen also turns off the eraser and selection modes and collapses
                    // the palette, so the earlier tool state does not stay active beside the pen.
                    val newState = state.copy(
                        pen = state.pen.copy(currentTool = DrawTool.PEN),
                        boardSettings = state.boardSettings.copy(
                            eraserActive = false,
                            selectionActive = false
                        ),
                        toolbar = state.toolbar.copy(paletteExpanded = false)
                    )
                    // ApplyPenSettings is built from newState.pen, so it already carries
                    // currentTool = PEN and not the tool that was selected before.
                    ReducerResult(
                        newState,
                        listOf(
                            EditorAction.StateAction.ActivatePen,
                            EditorAction.StateAction.ApplyPenSettings(newState.pen),
                            EditorAction.StateAction.PenSelected
                        )
                    )
                }

                is HomeEvent.Board.GridToggled -> {
                    // The grid flag lives in boardSettings.
                    val newSettings = state.boardSettings.copy(gridVisible = action.enabled)
                    val newState = state.copy(
                        boardSettings = newSettings
                    )
                    // The enabled flag goes out twice: once on its own through SetGridVisibility,
                    // and again inside the full settings passed to ApplySettings.
                    ReducerResult(
                        newState,
                        listOf(
                            EditorAction.SettingsAction.SetGridVisibility(action.enabled),
                            EditorAction.StateAction.ApplySettings(newState.boardSettings)
                        )
                    )
                }

                is HomeEvent.Board.OpenSettings -> ReducerResult(
                    state.copy(
                        boardSettings = state.boardSettings.copy(
                            overlayVisible = false,
                            settingsVisible = true
                        )
                    ),
                    listOf(EditorAction.StateAction.OpenSettings)
                )

                is HomeEvent.Board.CloseSettings -> ReducerResult(
                    state.copy(
                        boardSettings = state.boardSettings.copy(
                            overlayVisible = false,
                            settingsVisible = false
                        )
                    ),
                    listOf(EditorAction.StateAction.CloseSettings)
                )

                is HomeEvent.Board.Invalidate -> ReducerResult(
                    state,
                    listOf(EditorAction.StateAction.Invalidate)
                )
            }

        is HomeEvent.CanvasEvent.ChangeBackgroundColor -> {
                Integer.toHexString(action.color)
                // pendingActionCount is set to zero before the theme change, so ReducerCore
                // receives a state whose count is already cleared.
                val newState = state.copy(pendingActionCount = 0)
                // The new theme keeps every other field of the current theme and only replaces
                // backgroundColor.
                dispatchUserAction(
                    newState,
                    newState.theme.copy(backgroundColor = action.color)
                )
            }

        is HomeEvent.CanvasEvent.ChangeTextureType -> {
                val newState = state.copy(pendingActionCount = 0)
                // Same path as the background change, but only textureType is replaced.
                dispatchUserAction(
                    newState,
                    newState.theme.copy(textureType = action.textureType)
                )
            }

            is HomeEvent.CanvasEvent.SetFingerDrawingEnabled -> {
                // Unlike the two theme changes above, this leaves pendingActionCount unchanged.
                dispatchUserAction(state, state.theme.copy(fingerDrawingEnabled = action.enabled))
            }

            is HomeEvent.Viewport -> when (action) {
                is HomeEvent.Viewport.SizeChanged -> {
                    val oldSize = state.canvasSize
                    val width = action.width
                    val height = action.height
                    val newSize = oldSize.copy(width = width, height = height)
                    // Differences up to 0.01 are treated as the same size
                    val changed = abs(width - oldSize.width) > 0.01f || abs(height - oldSize.height) > 0.01f
                    // canvasSize always takes the exact reported size, even when the change is
                    // within the 0.01 tolerance.
                    val newState = state.copy(canvasSize = newSize)
                    // Resize is always emitted, and SaveLayout is added only for a real change.
                    // For example, 800 to 800.005 gives Resize alone, while 800 to 801 gives
                    // Resize and then SaveLayout.
                    val effects = buildList {
                        add(EditorAction.StateAction.Resize(width, height))
                        if (changed) {
                            add(EditorAction.StateAction.SaveLayout)
                        }
                    }
                    ReducerResult(newState, effects)
                }
            }

            is HomeEvent.PanEvent -> when (action) {
                is HomeEvent.PanEvent.UpdatePosition -> {
                    // The same x and y go into both canvasOffset and scaleControlPosition, so the
                    // two stay equal after this event.
                    val x = action.offsetX
                    val y = action.offsetY
                    // The scale ring reports where it was dragged to; the position is kept and saved.
                    val newState = state.copy(
                        canvasOffset = state.canvasOffset.copy(x = x, y = y),
                        scaleControlPosition = ScaleControlPosition(x, y)
                    )
                    // Only the scale control position is sent to be saved; no effect is emitted
                    // for the canvasOffset change.
                    ReducerResult(
                        newState,
                        listOf(EditorAction.StateAction.SaveScaleControlPosition(x, y))
                    )
                }
            }

            // 撤销/重做按钮拖动后的位置（屏幕比例），保存以便下次启动
            is HomeEvent.PositionEvent.UpdatePosition -> ReducerResult(
                state.copy(undoRedoPosition = PointF(action.offsetX, action.offsetY)),
                listOf(EditorAction.StateAction.SaveUndoRedoPosition(action.offsetX, action.offsetY))
            )

            is HomeEvent.Panel -> when (action) {
                is HomeEvent.Panel.Collapse -> ReducerResult(
                    state.copy(panel = state.panel.copy(isExpanded = false)),
                    emptyList()
                )

                is HomeEvent.Panel.Expand -> ReducerResult(
                    state.copy(panel = state.panel.copy(isExpanded = true)),
                    emptyList()
                )

                else -> null
            }

            else -> null
        }

    }

    /**
     * Wraps a theme in an ApplyPreset event marked as a persisted user action and lets the
     * ReducerCore build the result. If that returns null, the given state is kept with no effects,
     * so callers always get a non-null result.
     */
    fun dispatchUserAction(
        state: DoodleState,
        theme: ThemePreset
    ): ReducerResult {

        val event = ApplyPreset(
            preset = theme,
            origin = HomeEvent.TriggerStage.UserAction,
            persist = true
        )

        return processor.reduce(
            state,
            event
        ) ?: ReducerResult(
            state,
            emptyList()
        )
    }


}
