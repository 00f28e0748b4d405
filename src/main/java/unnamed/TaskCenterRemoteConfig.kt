/*
 * Task center remote settings; tasksJson, growthTask and firstWatchReward may be null.
 */
package unnamed

data class TaskCenterRemoteConfig(
    val enabled: Boolean,
    val version: String,
    val bottomBannerEnabled: Boolean,
    val tasksJson: String?,
    val hasDailyTasksConfig: Boolean,
    val growthTask: GrowthTaskRemoteConfig?,
    val firstWatchReward: FirstWatchRewardRemoteConfig?
)
