/*
 * Inserts or replaces one task's progress in the ad state's task list, matched by task id, and
 * returns the rebuilt state with the list cleared and re-added.
 */
package com.tool.doodle.presentation.ad.core.storage

internal class TaskProgressUpsert(
    private val snapshot: TaskProgressSnapshot,
    private val store: ProtoAdStateStore,
) {
    fun update(current: AdStateProto): AdStateProto {
        val tasks = current.tasksList.toMutableList()
        // Only the first task with the same id is replaced, and an unknown id is appended at the
        // end.
        val index = tasks.indexOfFirst { it.taskId == snapshot.taskId }
        if (index >= 0) {
            tasks[index] = snapshot
        } else {
            tasks += snapshot
        }
        return store.ensureSchemaVersion(current.toBuilder())
            .clearTasks()
            .addAllTasks(tasks)
            .build()
    }
}
