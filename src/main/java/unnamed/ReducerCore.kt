/*
 * Handles only ApplyPreset; for any other event reduce returns null.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.ApplyPreset
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 主题预设归约器：把 ApplyPreset 写入状态，并交给主题同步去应用到画板。
 */
class ReducerCore : StateReducer {
    override fun reduce(state: DoodleState, event: HomeEvent): ReducerResult? {
        if (event !is ApplyPreset) return null
        // The preset is applied with the current wall-clock time. The effect then carries the new
        // state's pen and board, not the old ones.
        val next = event.preset.applyTo(state, System.currentTimeMillis())
        return ReducerResult(
            next,
            listOf(
                EditorAction.StateAction.ApplyThemePreset(
                    event.preset, next.pen, next.board, event.origin, event.persist
                )
            )
        )
    }
}
