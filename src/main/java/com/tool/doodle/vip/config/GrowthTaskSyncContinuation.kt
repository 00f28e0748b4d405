/*
 * Syncs remote growth-task overrides into the stored snapshot: it loads the snapshot or a default,
 * sets both override fields from the config, and writes only when the result changed. Any
 * exception ends the sync without a write.
 */
package com.tool.doodle.vip.config

import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider
import unnamed.GrowthTaskRemoteConfig
import unnamed.TaskCenterConfigApplier

/**
 * Writes the remote growth-task overrides into the stored snapshot when they changed.
 * Failures are ignored and leave the stored snapshot as it was.
 */
internal suspend fun TaskCenterConfigApplier.syncGrowthTask(growthConfig: GrowthTaskRemoteConfig?) {
    try {
        val store = AdStateStoreProvider.get(context)
        val existing = store.getGrowthTaskSnapshot() ?: createDefaultSnapshot()
        val builder = existing.toBuilder()

        // A null config returns before anything is written.
        if (growthConfig == null) {
            if (debugLoggingEnabled()) {
            }
            return
        }

        if (growthConfig.enabled) {
            // Null fields in an enabled config become 0 hours and an empty curve.
            builder.setMaxRewardHoursOverride(growthConfig.maxRewardHours ?: 0)
                .setRewardCurveConfig(growthConfig.rewardCurveJson ?: "")
        } else {
            builder.setMaxRewardHoursOverride(0)
                .setRewardCurveConfig("")

            if (debugLoggingEnabled()) {
            }
        }

        val updated = builder.build()
        // An identical rebuilt snapshot skips the store write.
        if (updated == existing) {
            return
        }

        store.updateGrowthTaskSnapshot(updated)
        if (debugLoggingEnabled()) {
        }
    } catch (e: Exception) {
    }
}
