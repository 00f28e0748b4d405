/*
 * Adds an amount to a per-feature reward count in the ad state, where each entry is keyed by
 * feature id and tagged with a date string. It copies the stored list, then rewrites one entry or
 * appends one, and writes the whole list back into a new state.
 */
package com.tool.doodle.presentation.ad.core.storage

internal class IncrementTaskRewardCountUpdate(
    private val featureId: String,
    private val today: String,
    private val amount: Int,
    private val store: ProtoAdStateStore,
) {
    fun update(current: AdStateProto): AdStateProto {
        val snapshots = current.taskRewardCountsList.toMutableList()
        // Only the first entry with this feature id is changed, and any later entries with the
        // same id are kept as they are.
        val index = snapshots.indexOfFirst { it.featureId == featureId }
        if (index >= 0) {
            val existing = snapshots[index]
            // A count stored for another day starts over at the new amount.
            val nextCount = if (existing.date == today) {
                // Example: a count of 3 stored for today plus an amount of 2 gives 5, but a stored
                // date that is not an exact string match gives 2.
                existing.count + amount
            } else {
                amount
            }
            snapshots[index] = TaskRewardCountSnapshot.newBuilder()
                .setFeatureId(featureId)
                .setCount(nextCount)
                .setDate(today)
                .build()
        } else {
            snapshots += TaskRewardCountSnapshot.newBuilder()
                .setFeatureId(featureId)
                .setCount(amount)
                .setDate(today)
                .build()
        }
        // Clearing before adding all keeps the list from doubling, keeps entry order and leaves a
        // new feature as the last entry.
        return store.ensureSchemaVersion(current.toBuilder())
            .clearTaskRewardCounts()
            .addAllTaskRewardCounts(snapshots)
            .build()
    }
}
