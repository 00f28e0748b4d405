/*
 * Maps an AdStateProto flow to its full reward history. Every collect starts a fresh upstream
 * collection wrapped in a RewardHistoryCollector, so each upstream state yields one list.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 全量奖励历史。 */
internal class RewardHistoryFlow(
    private val upstream: Flow<AdStateProto>,
) : Flow<List<TaskRewardRecordSnapshot>> {
    override suspend fun collect(collector: FlowCollector<List<TaskRewardRecordSnapshot>>) {
        upstream.collect(RewardHistoryCollector(collector))
    }
}
