/*
 * Keeps a doodle screen's state in a flow and turns each HomeEvent into a new state by asking each
 * reducer in turn until one answers. dispatch runs in the given scope: it updates the state, bumps
 * the thumbnail counter for undo, redo, clear and refresh, then passes any effects to the
 * EffectDispatcher from saveProvider. dispatchSideEffect sends one EditorAction straight to that
 * dispatcher, and updateState applies a direct transform.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DoodleHomeStore(
    private val scope: CoroutineScope,
    private val stateFlow: MutableStateFlow<DoodleState>,
    val thumbnailTriggerFlow: MutableStateFlow<Int>,
    private val reducers: ItemHolder,
    private val saveProvider: () -> EffectDispatcher
) {

    init {
        stateFlow.asStateFlow()
        thumbnailTriggerFlow.asStateFlow()
    }

    val state: DoodleState
        get() = stateFlow.value

    fun dispatch(event: HomeEvent) {
        scope.launch {
            var reduced: ReducerResult? = null
            // update may rerun this lambda when another writer changes the state first, so reduced
            // holds the result of the run that was committed; the first reducer returning non-null
            // wins, and if none does the state stays as it was with no effects.
            stateFlow.update { state ->
                val result = reducers.items.firstNotNullOfOrNull { it.reduce(state, event) }
                    ?: ReducerResult(state, emptyList())
                reduced = result
                result.state
            }
            val result = reduced ?: return@launch

            // Bump the thumbnail trigger for these events
            if (event is HomeEvent.PanelAction.Undo ||
                event is HomeEvent.PanelAction.Redo ||
                event is HomeEvent.PanelAction.ClearCanvas ||
                event is HomeEvent.ScreenEvent.Refresh
            ) {
                // A StateFlow only emits distinct values, so adding one each time makes every such
                // event reach collectors even when the reduced state is unchanged.
                thumbnailTriggerFlow.update { it + 1 }
            }

            if (result.effects.isNotEmpty()) {
                // saveProvider is called on each dispatch, so the dispatcher is fetched when
                // effects exist rather than once at construction.
                saveProvider().dispatchAll(result.effects)
            }
        }
    }

    fun dispatchSideEffect(effect: EditorAction) {
        scope.launch {
            try {
                saveProvider().dispatch(effect)
            } catch (t: Throwable) {
                // Failures are swallowed
                effect::class.simpleName
            }
        }
    }

    fun updateState(transform: (DoodleState) -> DoodleState) {
        stateFlow.update(transform)
    }
}
