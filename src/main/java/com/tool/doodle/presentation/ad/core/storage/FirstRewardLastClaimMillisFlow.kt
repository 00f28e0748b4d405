package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstRewardLastClaimMillisFlow(
    private val upstream: Flow<AdStateProto>,
) : Flow<Long> {
    /**
     * Every collect starts its own upstream collection and emits each state's value.
     */
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(FirstRewardLastClaimMillisEmitter(collector))
    }
}
