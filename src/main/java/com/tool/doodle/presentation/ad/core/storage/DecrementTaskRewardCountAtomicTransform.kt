/*
 * Decrements today's reward count for one feature and reports the outcome by writing the success
 * and remaining Ref holders.
 */
package com.tool.doodle.presentation.ad.core.storage

import kotlin.jvm.internal.Ref

internal class DecrementTaskRewardCountAtomicTransform(
    private val today: String,
    private val success: Ref.BooleanRef,
    private val remaining: Ref.IntRef,
    private val owner: ProtoAdStateStore,
    private val featureId: String,
) {
    suspend operator fun invoke(proto: AdStateProto): AdStateProto {
        val counts = proto.taskRewardCountsList.toMutableList()
        val index = counts.indexOfFirst { it.featureId == featureId }
        // Both holders are written on every path, so values from an earlier use never remain; a
        // missing feature, another date or a zero count give false and 0.
        if (index >= 0) {
            val current = counts[index]
            if (current.date == today && current.count > 0) {
                success.element = true
                // A count of 3 becomes 2, which is both stored and reported as remaining.
                remaining.element = current.count - 1
                counts[index] = current.toBuilder().setCount(remaining.element).build()
            } else {
                success.element = false
                remaining.element = 0
            }
        } else {
            success.element = false
            remaining.element = 0
        }

        return with(owner) {
            proto.toBuilder()
                .ensureSchemaVersion()
                .clearTaskRewardCounts()
                .addAllTaskRewardCounts(counts)
                .build()
        }
    }
}
