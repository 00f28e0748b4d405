package unnamed

import android.content.Context
import com.tool.doodle.presentation.ad.core.storage.GrowthTaskSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TaskCenterConfigApplier(
    private val context: Context,
    private val scope: CoroutineScope,
    private val isDebugLoggingEnabled: Boolean,
) {

    /**
     * A fresh snapshot has zero progress and starts its decay base at creation time.
     */
    private fun createDefaultSnapshot(): GrowthTaskSnapshot =
        GrowthTaskSnapshot.newBuilder()
            .setTaskId(TaskRewardConfig.rewardConfig.taskId)
            .setCurrentStage(0)
            .setClaimedStage(0)
            .setLastWatchMillis(0L)
            .setLastClaimMillis(0L)
            .setLastDecayBaseMillis(System.currentTimeMillis())
            .setLifetimeWatchCount(0)
            .setLifetimeClaimedRewardHours(0)
            .build()

    /**
     * A null config falls back to defaults: task center and bottom banner enabled, daily tasks
     * cleared, first-watch reward disabled.
     */
    fun applyConfig(config: TaskCenterRemoteConfig?) {
        val isEnabled = config?.enabled ?: true
        val currentEnabled = PreferenceReader.get(
            context,
            "task_center_enabled",
            true
        ) as? Boolean ?: true
        // The enabled flag is written only on change, while the banner flag is written on every
        // call.
        if (currentEnabled != isEnabled) {
            PreferenceReader.put(context, "task_center_enabled", isEnabled)
        }
        PreferenceReader.put(
            context,
            "task_center_bottom_banner_enabled",
            config?.isBottomBannerEnabled ?: true
        )

        val remoteJson = if (config?.hasTasksJson() == true) config.tasksJson else null
        // Absent or blank remote JSON removes both cached keys and clears the in-memory daily task
        // caches.
        if (config?.hasTasksJson() == true && !remoteJson.isNullOrBlank()) {
            val remoteVersion = config.version
            val cachedJson = PreferenceReader.get(
                context,
                "task_center_daily_tasks_json",
                ""
            ) as? String
            val cachedVersion =
                PreferenceReader.get(context, "task_center_daily_tasks_version", "") as? String
            // Either difference triggers a rewrite. The same JSON with a new version still updates
            // and clears caches.
            val shouldUpdate = cachedJson != remoteJson || cachedVersion != remoteVersion
            if (shouldUpdate) {
                PreferenceReader.put(context, "task_center_daily_tasks_json", remoteJson)
                PreferenceReader.put(context, "task_center_daily_tasks_version", remoteVersion)
                TaskCenterCache.clearDailyTasksCaches()
            }
        } else {
            PreferenceReader.remove(context, "task_center_daily_tasks_json")
            PreferenceReader.remove(context, "task_center_daily_tasks_version")
            TaskCenterCache.clearDailyTasksCaches()
        }

        val request = config?.firstWatchReward?.let {
            FirstWatchRequest(
                rewardHours = it.rewardHours,
                cooldownDays = it.cooldownDays,
                enabled = it.enabled
            )
        }

        if (request?.enabled == true) {
            PreferenceReader.put(context, "task_center_first_reward_enabled", true)
            PreferenceReader.put(context, "task_center_first_reward_hours", request.rewardHours)
            PreferenceReader.put(
                context,
                "task_center_first_reward_cooldown_days",
                request.cooldownDays
            )
        } else {
            // When disabled, the flag is stored as false while hours and cooldown are removed.
            PreferenceReader.put(context, "task_center_first_reward_enabled", false)
            PreferenceReader.remove(context, "task_center_first_reward_hours")
            PreferenceReader.remove(context, "task_center_first_reward_cooldown_days")
        }
        val growthTaskConfig = config?.growthTask
        // The database sync runs asynchronously, so applyConfig returns before the snapshot is
        // written. Failures are swallowed and only logged when debug logging is on.
        scope.launch {
            try {
                val current =
                    DoodleDatabase.getGrowthTaskDao()
                        .getSnapshot(TaskRewardConfig.rewardConfig.taskId)
                val finalSnapshot = current ?: createDefaultSnapshot()

                // The task id is reasserted and stored rules are always cleared. All other
                // progress fields of an existing snapshot are kept.
                DoodleDatabase.getGrowthTaskDao().upsert(
                    finalSnapshot.toBuilder()
                        .setTaskId(TaskRewardConfig.rewardConfig.taskId)
                        .clearRules()
                        .build()
                )
                if (isDebugLoggingEnabled) {
                    StartupTracer.eventCompleted(
                        "[成长任务] 配置已同步 rules=${growthTaskConfig?.rulesCount ?: 0}",
                        tag = TAG
                    )
                }
            } catch (e: Exception) {
                if (isDebugLoggingEnabled) {
                    StartupTracer.eventFailed("[成长任务] 配置同步失败", e, tag = TAG)
                }
            }
        }
    }

    companion object {
        private const val TAG = "TaskCenterConfigApplier"
    }
}
