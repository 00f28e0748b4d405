/*
 * Models the outcomes that callers branch on after a reward claim or a first-watch grant. It also
 * defines the history entries that granted rewards are kept as, each tagged with the reward's
 * category.
 */
package unnamed

/** Outcome of a claim: Loading means it was already claimed, Cancelled that nothing was claimable. */
sealed class RewardAdResult {
    /**
     * Because the class is sealed, a when that covers all four cases needs no else branch. The
     * three object cases are single instances, matched with is or by identity.
     */
    data class Success(val reward: TaskReward) : RewardAdResult()
    object Cancelled : RewardAdResult()
    object Loading : RewardAdResult()
    object Failure : RewardAdResult()
}

/** Outcome of the first-watch reward. */
sealed class FirstRewardResult {
    data class Granted(val hours: Int) : FirstRewardResult()
    object Unavailable : FirstRewardResult()
    object Ineligible : FirstRewardResult()
    data class Cooldown(val nextAvailableAtMillis: Long) : FirstRewardResult()
    object AlreadyClaimed : FirstRewardResult()
}

/** Where a granted reward came from; stored by name in the reward history. */
enum class RewardCategory { DAILY, GROWTH, FIRST }

/** One entry of the reward history. */
data class RewardRecord(
    val recordId: String,
    val taskId: String,
    val taskTitle: String,
    val category: RewardCategory,
    val reward: TaskReward,
    val timestampMillis: Long,
)
