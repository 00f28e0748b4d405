/*
 * Turns an AdStateProto flow into a flow of progress for one task id. Each collect wraps the
 * downstream collector in a TaskProgressCollector, emitting null whenever the task is absent.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 指定任务进度，不存在时发出 null。 */
internal class TaskProgressFlow(
    private val upstream: Flow<AdStateProto>,
    private val taskId: String,
) : Flow<TaskProgressSnapshot?> {
    override suspend fun collect(collector: FlowCollector<TaskProgressSnapshot?>) {
        upstream.collect(TaskProgressCollector(collector, taskId))
    }
}
