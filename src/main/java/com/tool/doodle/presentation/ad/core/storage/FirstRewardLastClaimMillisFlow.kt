package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 首个奖励上次领取时间（毫秒）。 */
class FirstRewardLastClaimMillisFlow(
    private val upstream: Flow<AdStateProto>,
) : Flow<Long> {
    /**
     * Every collect starts its own upstream collection and emits each state's value.
     * Every upstream state is mapped and forwarded, so unchanged claim times are emitted again
     * rather than deduplicated.
     */
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(FirstRewardLastClaimMillisEmitter(collector))
    }
}
