/*
 * Emits today's reward count for one feature id from each upstream AdStateProto to the wrapped
 * collector.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.FlowCollector

internal class TaskRewardCountCollector<T>(
    private val collector: FlowCollector<Int>,
    private val today: String,
    private val featureId: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the first entry for featureId counts, and a date other than today gives 0. For
        // example, a stored count of 3 dated the previous day emits 0.
        val count = (value as AdStateProto).taskRewardCountsList
            .firstOrNull { tc -> tc.featureId == featureId }
            ?.let { tc -> if (tc.date == today) tc.count else 0 }
            ?: 0
        collector.emit(count)
    }
}
