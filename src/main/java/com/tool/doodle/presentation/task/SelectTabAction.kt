/*
 * Callback bound to one tab value; invoking it selects that value in the view model.
 */
package com.tool.doodle.presentation.task

class SelectTabAction(
    private val tabIndex: Int,
    private val viewModel: TaskCenterViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectTab(tabIndex)
    }
}
