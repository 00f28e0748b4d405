/*
 * Callback that asks the view model to load tasks.
 */
package com.tool.doodle.presentation.task

class LoadTasksAction(
    private val viewModel: TaskCenterViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.loadTasks()
    }
}
