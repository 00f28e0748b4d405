/*
 * Function object that maps a TaskState to the id of its task.
 */
package com.tool.doodle.presentation.task

import unnamed.TaskState

object TaskStateIdSelector : Function1<TaskState, String> {
    override fun invoke(taskState: TaskState): String {
        return taskState.task.id
    }
}
