/*
 * Maps each ad state to its daily ad progress, or null when that field is unset, and forwards it
 * downstream.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.FlowCollector

class DailyAdProgressEmitter<T>(
    private val downstream: FlowCollector<DailyAdProgressSnapshot?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val proto = value as AdStateProto
        downstream.emit(if (proto.hasDailyAdProgress()) proto.dailyAdProgress else null)
    }
}
