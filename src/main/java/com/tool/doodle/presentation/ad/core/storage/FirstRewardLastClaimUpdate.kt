package com.tool.doodle.presentation.ad.core.storage

import com.google.protobuf.o

internal class FirstRewardLastClaimUpdate(
    private val millis: Long,
    private val store: ProtoAdStateStore,
) {
    /**
     * Overwrites the stored claim time even when millis is earlier than it.
     */
    fun update(current: AdStateProto): o {
        return store.ensureSchemaVersion(current.toBuilder())
            .setFirstRewardLastClaimMillis(millis)
            .build()
    }
}
