/*
 * Returns a copy of the ad state with every task reward count removed, after the owner's
 * schema-version step.
 */
package com.tool.doodle.presentation.ad.core.storage

internal class ClearAllTaskRewardCountsTransform(
    private val owner: ProtoAdStateStore,
) {
    suspend operator fun invoke(proto: AdStateProto): AdStateProto = with(owner) {
        proto.toBuilder()
            .ensureSchemaVersion()
            .clearTaskRewardCounts()
            .build()
    }
}
