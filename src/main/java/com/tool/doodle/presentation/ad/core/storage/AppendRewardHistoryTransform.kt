/*
 * Builds a new ad state whose reward history starts with the given record and holds at most
 * maxRecords entries, rewriting the whole history list.
 */
package com.tool.doodle.presentation.ad.core.storage

internal class AppendRewardHistoryTransform(
    private val record: TaskRewardRecordSnapshot,
    private val maxRecords: Int,
    private val owner: ProtoAdStateStore,
) {
    suspend operator fun invoke(proto: AdStateProto): AdStateProto {
        // Newest record goes first; the oldest entries beyond maxRecords are dropped.
        val history = buildList {
            add(record)
            addAll(proto.rewardHistoryList)
        }.toMutableList()
        if (history.size > maxRecords) {
            // With maxRecords 3 and three stored entries, the list holds four, so subList(3, 4) is
            // cleared and the oldest entry goes.
            history.subList(maxRecords, history.size).clear()
        }
        return with(owner) {
            proto.toBuilder()
                .ensureSchemaVersion()
                .clearRewardHistory()
                .addAllRewardHistory(history)
                .build()
        }
    }
}
