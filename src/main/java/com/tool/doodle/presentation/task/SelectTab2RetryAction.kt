/*
 * Callback with the same effect as SelectTab2Action: it selects tab value 2.
 */
package com.tool.doodle.presentation.task

class SelectTab2RetryAction(
    private val viewModel: TaskCenterViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectTab(2)
    }
}
