/*
 * Callback that reads the task id from the captured TaskState when invoked and asks the view model
 * to claim that task.
 */
package com.tool.doodle.presentation.task

import unnamed.TaskState

class ClaimTaskAction(
    private val viewModel: TaskCenterViewModel,
    private val taskState: TaskState
) : Function0<Unit> {
    override fun invoke() {
        val taskId = taskState.task.id
        viewModel.claimTask(taskId)
    }
}
