/*
 * Remote settings for the first-watch reward; only enabled has a default, true.
 */
package unnamed

data class FirstWatchRewardRemoteConfig(
    val enabled: Boolean = true,
    val rewardHours: Int,
    val cooldownDays: Int
)
