/*
 * Returns a copy of the ad state whose daily ad progress is this snapshot, with the builder first
 * passed through the store's ensureSchemaVersion.
 */
package com.tool.doodle.presentation.ad.core.storage

internal class DailyAdProgressUpdate(
    private val snapshot: DailyAdProgressSnapshot,
    private val store: ProtoAdStateStore,
) {
    fun update(current: AdStateProto): AdStateProto {
        return store.ensureSchemaVersion(current.toBuilder())
            .setDailyAdProgress(snapshot)
            .build()
    }
}
