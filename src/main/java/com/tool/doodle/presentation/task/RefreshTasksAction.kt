/*
 * Click callback that runs refreshGrowthStatus in viewModelScope on the background dispatcher, so
 * the work stops when the view model is cleared.
 */
package com.tool.doodle.presentation.task

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class RefreshTasksAction(
    private val viewModel: TaskCenterViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.viewModelScope.launch(viewModel.dispatchers.background()) {
            viewModel.refreshGrowthStatus()
        }
    }
}
