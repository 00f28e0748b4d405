/*
 * Decrements today's reward count for one feature, setting success to true only when a decrement
 * happens; otherwise success keeps whatever value the caller gave it.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlin.jvm.internal.Ref

internal class DecrementTaskRewardCountTransform(
    private val today: String,
    private val success: Ref.BooleanRef,
    private val owner: ProtoAdStateStore,
    private val featureId: String,
) {
    suspend operator fun invoke(proto: AdStateProto): AdStateProto {
        val counts = proto.taskRewardCountsList.toMutableList()
        // Only the first entry with a matching featureId is considered; any later duplicates keep
        // their counts.
        val index = counts.indexOfFirst { it.featureId == featureId }
        if (index >= 0) {
            val current = counts[index]
            // Only today's count is decremented, and never below zero.
            if (current.date == today && current.count > 0) {
                counts[index] = current.toBuilder().setCount(current.count - 1).build()
                success.element = true
            }
        }
        // The list is rewritten even when nothing changed, such as for a past date.
        return with(owner) {
            proto.toBuilder()
                .ensureSchemaVersion()
                .clearTaskRewardCounts()
                .addAllTaskRewardCounts(counts)
                .build()
        }
    }
}
