/*
 * Function object that dispatches each HomeEvent to the view model's store.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class HomeEventForwarder(val viewModel: DoodleHomeViewModelV3) : (HomeEvent) -> Unit {
    override fun invoke(event: HomeEvent) {
        viewModel.store.dispatch(event)
    }
}
