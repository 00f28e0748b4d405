/*
 * Forwards the reward history list of each upstream AdStateProto to the wrapped collector, one
 * list per emission.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.FlowCollector

internal class RewardHistoryCollector<T>(
    private val collector: FlowCollector<List<TaskRewardRecordSnapshot>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A proto with no records gives an empty list here, not null.
        val rewardHistoryList = (value as AdStateProto).rewardHistoryList
        collector.emit(rewardHistoryList)
    }
}
