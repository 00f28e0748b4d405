/*
 * Exposes an ad state flow as daily ad progress; each collect starts its own upstream collection
 * through DailyAdProgressEmitter, without deduplication.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DailyAdProgressFlow(
    private val upstream: Flow<AdStateProto>,
) : Flow<DailyAdProgressSnapshot?> {
    override suspend fun collect(collector: FlowCollector<DailyAdProgressSnapshot?>) {
        upstream.collect(DailyAdProgressEmitter(collector))
    }
}
