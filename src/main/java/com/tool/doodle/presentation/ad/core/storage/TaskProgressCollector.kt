/*
 * Forwards the stored progress of the task matching taskId for each upstream AdStateProto, or
 * null.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.FlowCollector

internal class TaskProgressCollector<T>(
    private val collector: FlowCollector<TaskProgressSnapshot?>,
    private val taskId: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the first task with this id is used, so any later duplicate is ignored.
        collector.emit(
            (value as AdStateProto).tasksList.firstOrNull { task -> task.taskId == taskId }
        )
    }
}
