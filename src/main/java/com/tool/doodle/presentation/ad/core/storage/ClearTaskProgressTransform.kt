/*
 * Returns a copy of the ad state without any task whose taskId matches; other tasks keep their
 * order, and an unknown id leaves the list as it was.
 */
package com.tool.doodle.presentation.ad.core.storage

internal class ClearTaskProgressTransform(
    private val owner: ProtoAdStateStore,
    private val taskId: String,
) {
    suspend operator fun invoke(proto: AdStateProto): AdStateProto {
        return with(owner) {
            proto.toBuilder()
                .ensureSchemaVersion()
                .clearTasks()
                .addAllTasks(proto.tasksList.filterNot { it.taskId == taskId })
                .build()
        }
    }
}
