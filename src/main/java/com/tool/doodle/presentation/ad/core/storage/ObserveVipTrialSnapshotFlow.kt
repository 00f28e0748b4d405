/*
 * Turns a stream of ad states into a stream of the VIP trial snapshot, emitting null for each
 * state that has no trial set.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveVipTrialSnapshotFlow(
    private val upstream: Flow<AdStateProto>,
) : Flow<VipTrialSnapshot?> {
    override suspend fun collect(collector: FlowCollector<VipTrialSnapshot?>) {
        // One value is emitted per upstream state, so repeated equal values are not filtered out.
        upstream.collect { state ->
            collector.emit(if (state.hasVipTrial()) state.vipTrial else null)
        }
    }
}
