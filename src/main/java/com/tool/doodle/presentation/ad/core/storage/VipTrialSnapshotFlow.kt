/*
 * Turns a flow of AdStateProto into a flow of VIP trial snapshots. Each collect runs one upstream
 * collection through a VipTrialSnapshotCollector, and repeated states are emitted again unchanged.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** VIP 临时体验，[AdStateProto.hasVipTrial] 为 false 时发出 null。 */
internal class VipTrialSnapshotFlow(
    private val upstream: Flow<AdStateProto>,
) : Flow<VipTrialSnapshot?> {
    override suspend fun collect(collector: FlowCollector<VipTrialSnapshot?>) {
        upstream.collect(VipTrialSnapshotCollector(collector))
    }
}
