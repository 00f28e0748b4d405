/*
 * Callback that always selects tab value 2 in the view model.
 */
package com.tool.doodle.presentation.task

class SelectTab2Action(
    private val viewModel: TaskCenterViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectTab(2)
    }
}
