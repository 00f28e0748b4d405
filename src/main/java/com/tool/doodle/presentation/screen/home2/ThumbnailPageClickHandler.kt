package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodle.presentation.screen.home2.state.models.PageInfo

class ThumbnailPageClickHandler(
    private val viewModel: DoodleHomeViewModelV3,
) : (PageInfo) -> Unit {
    override fun invoke(p1: PageInfo) {
        // Clicks are dropped until the view model is initialized.
        if (viewModel.initialized) {
            viewModel.store.dispatch(HomeEvent.ThumbnailAction.ThumbnailSelectAction(p1.index))
            // Selection goes to the store and the toggle goes to the panel's own dispatcher, in
            // that order.
            viewModel.panelController.panel.dispatch(HomeEvent.PanelAction2.PanelToggleAction)
        }
    }
}
