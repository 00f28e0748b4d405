/*
 * Turns home screen events into a ReducerResult: a copied DoodleState plus an optional list of
 * EditorAction effects. The input state is never changed; each branch builds a new one with copy.
 * Most branches only flip dialog flags, while privacy choices, clearing the screen, clearing files
 * and save-and-reset also emit effects. A null result means the event is not handled here, which
 * covers every non-screen event and the lifecycle, back and dismiss events.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class HomeStateReducer4 : StateReducer {

    override fun reduce(state: DoodleState, event: HomeEvent): ReducerResult? {
        // Non-screen events get null before the when, so they are never handled here.
        if (event !is HomeEvent.ScreenEvent) return null
        return when (event) {
            is HomeEvent.ScreenEvent.ShowPrivacyDialog -> {
                ReducerResult(
                    state = state.copy(
                        dialog = state.dialog.copy(showPrivacyDialog = true)
                    )
                )
            }

            is HomeEvent.ScreenEvent.PrivacyAccepted -> {
                // Accepting hides the privacy dialog and lists five effects: fill, pen and eraser
                // tool selections, then a ShowDialog message and a log line.
                ReducerResult(
                    state = state.copy(
                        dialog = state.dialog.copy(showPrivacyDialog = false)
                    ),
                    effects = listOf(
                        EditorAction.ToolAction.SelectFillTool,
                        EditorAction.ToolAction.SelectPenTool,
                        EditorAction.ToolAction.SelectEraserTool,
                        EditorAction.MessageAction.ShowDialog,
                        EditorAction.MessageAction.Log("Privacy policy accepted, initializing third-party SDKs and migrating files")
                    )
                )
            }

            is HomeEvent.ScreenEvent.PrivacyDeclined -> {
                // Declining hides the dialog and emits only a message clear and a log line.
                ReducerResult(
                    state = state.copy(
                        dialog = state.dialog.copy(showPrivacyDialog = false)
                    ),
                    effects = listOf(
                        EditorAction.MessageAction.ClearMessages,
                        EditorAction.MessageAction.Log("User declined privacy policy, exiting app")
                    )
                )
            }

            is HomeEvent.ScreenEvent.ResetDialogs -> {
                // ResetDialogs hides only the clear-screen dialog; the privacy and save-and-reset
                // flags keep their values.
                ReducerResult(
                    state = state.copy(
                        dialog = state.dialog.copy(showClearScreenDialog = false)
                    )
                )
            }

            is HomeEvent.ScreenEvent.ClearScreenConfirmed -> {
                // Clearing the screen puts the pen back on the PEN tool and marks undo and redo
                // unavailable.
                val newPen = state.pen.copy(currentTool = DrawTool.PEN)
                val newBoard = state.board.copy(canUndo = false, canRedo = false)
                val newState = state.copy(
                    pen = newPen,
                    board = newBoard,
                    dialog = state.dialog.copy(showClearScreenDialog = false)
                )

                // ApplyPenSettings gets newState.pen, not state.pen, so the settings it carries
                // already use the PEN tool; the dontRemindAgain choice goes out to be saved.
                ReducerResult(
                    state = newState,
                    effects = listOf(
                        EditorAction.StateAction.SaveClearScreenPreference(event.dontRemindAgain),
                        EditorAction.StateAction.ClearCanvas,
                        EditorAction.StateAction.ApplyPenSettings(newState.pen)
                    )
                )
            }

            is HomeEvent.ScreenEvent.ClearAllFiles -> {
                // The file count drops to 0 in state at once, alongside the ClearFiles effect.
                ReducerResult(
                    state = state.copy(fileCount = 0),
                    effects = listOf(EditorAction.FileAction.ClearFiles)
                )
            }

            is HomeEvent.ScreenEvent.SaveAndResetCancel -> {
                // Cancelling only hides the save-and-reset dialog and emits no effects.
                ReducerResult(
                    state = state.copy(
                        dialog = state.dialog.copy(showSaveAndResetDialog = false)
                    )
                )
            }

            is HomeEvent.ScreenEvent.SaveAndResetRequested -> {
                // The requested file name travels only in the SaveAndResetBoard effect; the state
                // change just hides the dialog.
                ReducerResult(
                    state = state.copy(
                        dialog = state.dialog.copy(showSaveAndResetDialog = false)
                    ),
                    effects = listOf(EditorAction.FileAction.SaveAndResetBoard(event.fileName))
                )
            }

            is HomeEvent.ScreenEvent.ScreenCreated,
            is HomeEvent.ScreenEvent.ScreenResumed,
            is HomeEvent.ScreenEvent.ScreenPaused,
            is HomeEvent.ScreenEvent.BackPressed,
            is HomeEvent.ScreenEvent.DismissEvent -> null

            else -> null
        }
    }
}
