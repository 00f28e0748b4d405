/*
 * Turns a flow of AdStateProto into a flow of growth task snapshots. Each collect runs one
 * upstream collection through a GrowthTaskSnapshotCollector, and equal results are emitted again
 * without deduplication.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 成长任务进度，[AdStateProto.hasGrowthTask] 为 false 时发出 null。 */
internal class GrowthTaskSnapshotFlow(
    private val upstream: Flow<AdStateProto>,
) : Flow<GrowthTaskSnapshot?> {
    override suspend fun collect(collector: FlowCollector<GrowthTaskSnapshot?>) {
        upstream.collect(GrowthTaskSnapshotCollector(collector))
    }
}
