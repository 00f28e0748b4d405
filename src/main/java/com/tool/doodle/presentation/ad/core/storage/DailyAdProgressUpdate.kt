package com.tool.doodle.presentation.ad.core.storage

import com.google.protobuf.o

internal class DailyAdProgressUpdate(
    private val snapshot: DailyAdProgressSnapshot,
    private val store: ProtoAdStateStore,
) {
    /**
     * Replaces the stored daily progress whole; nothing of the previous value is merged.
     */
    fun update(current: AdStateProto): o {
        return store.ensureSchemaVersion(current.toBuilder())
            .setDailyAdProgress(snapshot)
            .build()
    }
}
