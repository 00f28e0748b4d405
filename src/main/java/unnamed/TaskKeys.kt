/*
 * Turns a VIP feature id into the key its reward count is stored under; RewardResult carries how
 * much of that count is left.
 */
package unnamed

/** Reward counts are stored under the feature's remote config id ("multi_page" ...). */
object TaskKeys {
    fun taskKey(featureId: Int): String = VipFeatureIdUtility.getConfigId(featureId)
}

/** What is left of a feature's reward count. */
data class RewardResult(val remainingCount: Int)
