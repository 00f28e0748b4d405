/*
 * Maps the current DoodleState and a HomeEvent to a ReducerResult, or to null.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

interface StateReducer {
    fun reduce(state: DoodleState, event: HomeEvent): ReducerResult?
}
