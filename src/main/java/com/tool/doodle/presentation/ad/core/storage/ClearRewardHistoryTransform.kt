/*
 * Returns a copy of the ad state with the whole reward history emptied, after the owner's
 * schema-version step.
 */
package com.tool.doodle.presentation.ad.core.storage

internal class ClearRewardHistoryTransform(
    private val owner: ProtoAdStateStore,
) {
    suspend operator fun invoke(proto: AdStateProto): AdStateProto = with(owner) {
        proto.toBuilder()
            .ensureSchemaVersion()
            .clearRewardHistory()
            .build()
    }
}
