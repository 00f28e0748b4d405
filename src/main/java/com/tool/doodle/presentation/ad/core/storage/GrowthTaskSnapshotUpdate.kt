/*
 * Returns a copy of the ad state whose growth task is replaced by this snapshot, after
 * ensureSchemaVersion runs on the builder.
 */
package com.tool.doodle.presentation.ad.core.storage

internal class GrowthTaskSnapshotUpdate(
    private val snapshot: GrowthTaskSnapshot,
    private val store: ProtoAdStateStore,
) {
    fun update(current: AdStateProto): AdStateProto {
        val builder = store.ensureSchemaVersion(current.toBuilder())
        return builder.setGrowthTask(snapshot).build()
    }
}
