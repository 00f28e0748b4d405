/*
 * Forwards each ad state's first-reward last-claim millis downstream unchanged; a value of any
 * type other than AdStateProto fails the cast.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.FlowCollector

class FirstRewardLastClaimMillisEmitter<T>(
    private val downstream: FlowCollector<Long>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val proto = value as AdStateProto
        downstream.emit(proto.firstRewardLastClaimMillis)
    }
}
