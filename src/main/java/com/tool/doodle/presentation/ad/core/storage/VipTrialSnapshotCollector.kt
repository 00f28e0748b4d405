/*
 * Casts each upstream value to AdStateProto and forwards its VIP trial, or null when none is set,
 * to the wrapped collector.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.FlowCollector

internal class VipTrialSnapshotCollector<T>(
    private val collector: FlowCollector<VipTrialSnapshot?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val proto = value as AdStateProto
        val snapshot = if (proto.hasVipTrial()) proto.vipTrial else null
        collector.emit(snapshot)
    }
}
