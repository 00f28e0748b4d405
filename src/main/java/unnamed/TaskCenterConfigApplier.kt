/*
 * Copies a remote task-center config into preferences and starts an async growth-task sync.
 * applyConfig writes the preferences synchronously in this order: the enabled flag, the
 * bottom-banner flag, the daily-tasks JSON and version, then the first-watch reward. It finishes
 * by launching the store sync on the injected scope. A null config falls back to enabled, banner
 * on, no daily tasks and no first reward. createDefaultSnapshot gives a zero-progress snapshot for
 * the current task id.
 */
package unnamed

import android.content.Context
import com.tool.doodle.presentation.ad.core.storage.GrowthTaskSnapshot
import kotlinx.coroutines.CoroutineScope
import com.tool.doodle.vip.config.syncGrowthTask
import kotlinx.coroutines.launch

internal class TaskCenterConfigApplier(
    internal val context: Context,
    private val scope: CoroutineScope,
    private val isDebugLoggingEnabled: Boolean,
) {

    /**
     * All counters start at zero. The decay base starts at the creation time rather than zero, so
     * elapsed time is measured from when the snapshot is made.
     */
    internal fun createDefaultSnapshot(): GrowthTaskSnapshot =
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

    fun applyConfig(config: TaskCenterRemoteConfig?) {
        // A missing config counts as enabled, and so does a config whose enabled is null.
        val isEnabled = config?.enabled ?: true
        val currentEnabled = PreferenceReader.get(
            context,
            "task_center_enabled",
            true
        ) as? Boolean ?: true
        // The flag is written only when it changes. The banner flag below is written on every
        // call.
        if (currentEnabled != isEnabled) {
            PreferenceReader.put(context, "task_center_enabled", isEnabled)
        }
        PreferenceReader.put(
            context,
            "task_center_bottom_banner_enabled",
            config?.bottomBannerEnabled ?: true
        )

        // tasksJson is read only when the config says it carries daily tasks, so the flag being
        // off is treated the same as having no JSON.
        val remoteJson = if (config?.hasDailyTasksConfig == true) config.tasksJson else null
        if (config?.hasDailyTasksConfig == true && !remoteJson.isNullOrBlank()) {
            val remoteVersion = config.version
            val cachedJson = PreferenceReader.get(
                context,
                "task_center_daily_tasks_json",
                ""
            ) as? String
            val cachedVersion =
                PreferenceReader.get(context, "task_center_daily_tasks_version", "") as? String
            // Either difference triggers a rewrite. For example, the same JSON with a new version
            // still overwrites both keys and clears the daily-task caches.
            val shouldUpdate = cachedJson != remoteJson || cachedVersion != remoteVersion
            if (shouldUpdate) {
                PreferenceReader.put(context, "task_center_daily_tasks_json", remoteJson)
                PreferenceReader.put(context, "task_center_daily_tasks_version", remoteVersion)
                TaskCenterCache.clearDailyTasksCaches()
            }
        } else {
            // With no usable remote JSON, both keys are removed and the caches are cleared on
            // every call, even if nothing was stored.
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

        // Enabled false is written explicitly, not removed, and the hours and cooldown keys are
        // dropped. A null or disabled firstWatchReward both end up here.
        if (request?.enabled == true) {
            PreferenceReader.put(context, "task_center_first_reward_enabled", true)
            PreferenceReader.put(context, "task_center_first_reward_hours", request.rewardHours)
            PreferenceReader.put(
                context,
                "task_center_first_reward_cooldown_days",
                request.cooldownDays
            )
        } else {
            PreferenceReader.put(context, "task_center_first_reward_enabled", false)
            PreferenceReader.remove(context, "task_center_first_reward_hours")
            PreferenceReader.remove(context, "task_center_first_reward_cooldown_days")
        }
        // The growth-task config is captured before the launch, so the coroutine syncs this call's
        // value.
        val growthTaskConfig = config?.growthTask
        // The store sync runs asynchronously, so applyConfig returns before the snapshot is
        // written. Failures are swallowed and only logged when debug logging is on.
        scope.launch {
            try {
                // The growth task's remote overrides (hours cap, reward curve) go into the
                // ad-state store; its progress fields are kept.
                syncGrowthTask(growthTaskConfig)
                if (isDebugLoggingEnabled) {
                    StartupTracer.eventCompleted(
                        "[成长任务] 配置已同步 enabled=${growthTaskConfig?.enabled ?: false}",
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

    internal fun debugLoggingEnabled(): Boolean = isDebugLoggingEnabled

    companion object {
        private const val TAG = "TaskCenterConfigApplier"
    }
}

/** Start-up event log, written to logcat. */
object StartupTracer {
    fun eventCompleted(message: String, tag: String) {
        android.util.Log.i(tag, message)
    }

    fun eventFailed(message: String, error: Throwable, tag: String) {
        android.util.Log.w(tag, message, error)
    }
}
