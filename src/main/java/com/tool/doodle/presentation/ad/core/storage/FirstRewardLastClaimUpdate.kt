/*
 * Returns a copy of the ad state with its first reward last claim millis set to the given value,
 * after ensureSchemaVersion runs on the builder.
 */
package com.tool.doodle.presentation.ad.core.storage

internal class FirstRewardLastClaimUpdate(
    private val millis: Long,
    private val store: ProtoAdStateStore,
) {
    fun update(current: AdStateProto): AdStateProto {
        return store.ensureSchemaVersion(current.toBuilder())
            .setFirstRewardLastClaimMillis(millis)
            .build()
    }
}
