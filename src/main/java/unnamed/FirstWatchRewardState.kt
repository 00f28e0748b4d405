/*
 * Holds a claim status, reward hours, cooldown days and an optional next-available time.
 */
package unnamed

data class FirstWatchRewardState(
    val status: ClaimState,
    val rewardHours: Int,
    val cooldownDays: Int,
    val nextAvailableAtMillis: Long?
)
