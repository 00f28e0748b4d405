package unnamed

import com.tool.doodle.presentation.screen.home2.state.ApplyPreset
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlin.math.abs

/**
 * Maps Board, Viewport, Pan and Panel events to a new DoodleState plus effects; any other
 * HomeEvent yields null.
 */
class HomeReducer(

) : Reducer<DoodleState, HomeEvent> {

    /**
     * Used only by dispatchUserAction to run the ApplyPreset events built there.
     */
    val processor = ReducerCore()

    override fun reduce(
        state: DoodleState,
        action: HomeEvent
    ): ReducerResult? {

        return when (action) {
            is HomeEvent.Board -> when (action) {
                is HomeEvent.Board.Initialized -> ReducerResult(
                    state,
                    listOf(
                        HomeEffect.Board.AttachSurface(action.surfaceView),
                        HomeEffect.Board.ApplyPenState(state.penState),
                        HomeEffect.Ui.BoardReady,
                        HomeEffect.Board.Invalidate,
                        HomeEffect.Debug.Log("Board initialized", 1)
                    )
                )

                is HomeEvent.Board.SurfaceCreated -> ReducerResult(
                    state,
                    listOf(HomeEffect.Debug.Log("Surface created", 1))
                )

                is HomeEvent.Board.SurfaceDestroyed -> ReducerResult(
                    state,
                    listOf(HomeEffect.Debug.Log("Surface destroyed", 1))
                )

                is HomeEvent.Board.Clear -> ReducerResult(
                    state.copy(pendingActionCount = 0),
                    listOf(
                        HomeEffect.Board.ClearCanvas,
                        HomeEffect.Board.Invalidate,
                        HomeEffect.Storage.SaveSnapshot
                    )
                )

                is HomeEvent.Board.Reset -> ReducerResult(
                    state.copy(pendingActionCount = 0),
                    listOf(
                        HomeEffect.Board.ResetCanvas,
                        HomeEffect.Board.Invalidate,
                        HomeEffect.Storage.SaveSnapshot
                    )
                )

                is HomeEvent.Board.Refresh -> ReducerResult(
                    state,
                    listOf(HomeEffect.Board.RefreshCanvas)
                )

                is HomeEvent.Board.SelectPen -> {
                    // Choosing the pen turns off eraser and selection and collapses the palette,
                    // so only one tool mode stays active.
                    val newState = state.copy(
                        penState = state.penState.copy(selectedTool = DrawingTool.PEN),
                        boardSettings = state.boardSettings.copy(
                            eraserActive = false,
                            selectionActive = false
                        ),
                        toolbar = state.toolbar.copy(paletteExpanded = false)
                    )
                    // ApplyPenState takes newState's pen state, so it carries PEN rather than the
                    // previously selected tool.
                    ReducerResult(
                        newState,
                        listOf(
                            HomeEffect.Board.ActivatePen,
                            HomeEffect.Board.ApplyPenState(newState.penState),
                            HomeEffect.Ui.PenSelected
                        )
                    )
                }

                is HomeEvent.Board.BackgroundColorChanged -> {
                    Integer.toHexString(action.color)
                    // The pending action count is cleared before the preset runs, so the preset
                    // reducer receives the cleared state.
                    val newState = state.copy(pendingActionCount = 0)
                    // The colour is applied as a user-origin ApplyPreset with persistence, not
                    // copied straight into state.
                    dispatchUserAction(
                        newState,
                        newState.theme.copy(color = action.color)
                    )
                }

                is HomeEvent.Board.BackgroundChanged -> {
                    val newState = state.copy(pendingActionCount = 0)
                    dispatchUserAction(
                        newState,
                        newState.theme.copy(background = action.background)
                    )
                }

                is HomeEvent.Board.GridToggled -> {
                    // The grid flag lives in both theme and boardSettings; both must change
                    // together.
                    val newSettings = state.boardSettings.copy(gridVisible = action.enabled)
                    val newState = state.copy(
                        theme = state.theme.copy(gridVisible = action.enabled),
                        boardSettings = newSettings
                    )
                    // ApplySettings gets the updated settings, so its gridVisible agrees with
                    // SetGridVisible.
                    ReducerResult(
                        newState,
                        listOf(
                            HomeEffect.Board.SetGridVisible(action.enabled),
                            HomeEffect.Board.ApplySettings(newState.boardSettings)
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
                    listOf(HomeEffect.Board.OpenSettings)
                )

                is HomeEvent.Board.CloseSettings -> ReducerResult(
                    state.copy(
                        boardSettings = state.boardSettings.copy(overlayVisible = false)
                    ),
                    listOf(HomeEffect.Board.CloseSettings())
                )

                is HomeEvent.Board.Invalidate -> ReducerResult(
                    state,
                    listOf(HomeEffect.Board.Invalidate)
                )
            }

            is HomeEvent.Viewport -> when (action) {
                is HomeEvent.Viewport.SizeChanged -> {
                    val oldSize = state.canvasSize
                    val width = action.width
                    val height = action.height
                    val newSize = oldSize.copy(width = width, height = height)
                    // Differences up to 0.01 are treated as the same size
                    val changed = abs(width - oldSize.width) > 0.01f || abs(height - oldSize.height) > 0.01f
                    // The stored size is replaced on every event, so repeated steps below 0.01
                    // never trigger a save even if they add up.
                    val newState = state.copy(canvasSize = newSize)
                    val effects = buildList {
                        // Resize is sent on every event; only SaveLayout depends on the threshold.
                        // For example, 1080 to 1080.005 resizes but does not save.
                        add(HomeEffect.Board.Resize(width, height))
                        if (changed) {
                            add(HomeEffect.Storage.SaveLayout)
                        }
                    }
                    ReducerResult(newState, effects)
                }
            }

            is HomeEvent.PanEvent -> when (action) {
                is HomeEvent.PanEvent.UpdatePosition -> {
                    // x and y replace the stored offset rather than being added to it.
                    val x = action.x
                    val y = action.y
                    val newState = state.copy(
                        canvasOffset = state.canvasOffset.copy(x = x, y = y)
                    )
                    ReducerResult(
                        newState,
                        listOf(HomeEffect.Board.Translate(x, y))
                    )
                }
            }

            is HomeEvent.Panel -> when (action) {
                is HomeEvent.Panel.Collapse -> ReducerResult(
                    state.copy(panel = state.panel.copy(isExpanded = false)),
                    emptyList()
                )

                is HomeEvent.Panel.Expand -> ReducerResult(
                    state.copy(panel = state.panel.copy(isExpanded = true)),
                    emptyList()
                )
            }

            else -> null
        }

    }

    /**
     * Wraps a theme in ApplyPreset and runs it through processor. A null result keeps the state
     * unchanged with no effects.
     */
    fun dispatchUserAction(
        state: DoodleState,
        theme: ThemePreset
    ): ReducerResult {

        val event = ApplyPreset(
            theme = theme,
            origin = HomeEvent.TriggerStage.UserAction,
            shouldPersist = true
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
