/*
 * Click callback that asks the view model to select tab index 2.
 */
package com.tool.doodle.presentation.task

class SwitchTabAction(
    private val viewModel: TaskCenterViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.selectTab(2)
    }
}
