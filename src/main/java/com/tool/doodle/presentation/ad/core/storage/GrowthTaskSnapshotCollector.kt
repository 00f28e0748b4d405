/*
 * Casts each upstream value to AdStateProto and forwards its growth task, or null when none is
 * set, to the wrapped collector.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.FlowCollector

internal class GrowthTaskSnapshotCollector<T>(
    private val collector: FlowCollector<GrowthTaskSnapshot?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every value must be an AdStateProto, or this cast throws ClassCastException.
        val proto = value as AdStateProto
        val snapshot = if (proto.hasGrowthTask()) proto.growthTask else null
        collector.emit(snapshot)
    }
}
