/*
 * Turns thumbnail events into a list of page actions and returns the state unchanged; it returns
 * null for every other event. Each handled case lists one navigation action followed by LastPage.
 * buildState adds DuplicatePage at the end when the current panel is 6.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ToolStateReducer : StateReducer {

    /**
     * For example, Default with currentPanel 6 yields [AddPage, LastPage, DuplicatePage], and with
     * any other panel only [AddPage, LastPage].
     */
    private fun buildState(
        state: DoodleState,
        actions: () -> List<EditorAction>
    ): ReducerResult = ReducerResult(
        state,
        actions().toMutableList().also { if (state.currentPanel == 6) it.add(EditorAction.PageAction.DuplicatePage) }
    )

    /**
     * Null marks an event this reducer does not handle, both for non-thumbnail events and for
     * thumbnail subtypes not matched below.
     */
    override fun reduce(state: DoodleState, action: HomeEvent): ReducerResult? = when (action) {
        is HomeEvent.ThumbnailAction -> when (action) {
            is HomeEvent.ThumbnailAction.Default -> buildState(state) {
                listOf(
                    EditorAction.PageAction.AddPage,
                    EditorAction.PageAction.LastPage
                )
            }

            is HomeEvent.ThumbnailAction.Text -> buildState(state) {
                listOf(
                    EditorAction.PageAction.PreviousPage,
                    EditorAction.PageAction.LastPage
                )
            }

            is HomeEvent.ThumbnailAction.Shape -> buildState(state) {
                listOf(
                    EditorAction.PageAction.NextPage,
                    EditorAction.PageAction.LastPage
                )
            }

            is HomeEvent.ThumbnailAction.ThumbnailSelectAction -> buildState(state) {
                // The selected page from the event is carried into GoToPage before LastPage.
                listOf(
                    EditorAction.PageAction.GoToPage(action.page),
                    EditorAction.PageAction.LastPage
                )
            }

            else -> null
        }

        else -> null
    }
}
