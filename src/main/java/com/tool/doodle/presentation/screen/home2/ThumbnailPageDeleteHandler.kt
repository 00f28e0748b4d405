/*
 * Requests deletion of the clicked page, by its index, as a store side effect. The request is
 * ignored while the view model is not initialized.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import unnamed.PageInfo
import unnamed.EditorAction

class ThumbnailPageDeleteHandler(
    private val viewModel: DoodleHomeViewModelV3,
) : (PageInfo) -> Unit {
    override fun invoke(p1: PageInfo) {
        if (viewModel.initialized) {
            viewModel.store.dispatchSideEffect(EditorAction.PageAction.DeletePage(p1.index))
        }
    }
}
