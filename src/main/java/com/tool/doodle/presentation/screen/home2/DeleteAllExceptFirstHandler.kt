/*
 * Dispatches the MovePage page action as a store side effect, and does nothing while the view
 * model is not yet initialized.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import unnamed.EditorAction

class DeleteAllExceptFirstHandler(
    private val viewModel: DoodleHomeViewModelV3,
) : () -> Unit {
    override fun invoke() {
        if (viewModel.initialized) {
            viewModel.store.dispatchSideEffect(EditorAction.PageAction.MovePage)
        }
    }
}
