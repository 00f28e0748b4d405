/*
 * On a thumbnail click, dispatches a select event for the page's index and then a panel toggle
 * event through the store. Clicks are ignored until the view model is initialized.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import unnamed.PageInfo

class ThumbnailPageClickHandler(
    private val viewModel: DoodleHomeViewModelV3,
) : (PageInfo) -> Unit {
    override fun invoke(p1: PageInfo) {
        if (viewModel.initialized) {
            viewModel.store.dispatch(HomeEvent.ThumbnailAction.ThumbnailSelectAction(p1.index))
            // The page is selected first, then the preview panel closes.
            viewModel.store.dispatch(HomeEvent.PanelAction2.PanelToggleAction)
        }
    }
}
