/*
 * Turns an AdStateProto flow into a flow of today's reward count for one feature. today is fixed
 * at construction, so a long-lived collection keeps comparing against that same date.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 指定功能当天奖励累计次数。 */
internal class TaskRewardCountFlow(
    private val upstream: Flow<AdStateProto>,
    private val today: String,
    private val featureId: String,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(TaskRewardCountCollector(collector, today, featureId))
    }
}
