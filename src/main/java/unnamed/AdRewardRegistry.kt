/*
 * Holds one replaceable reward host and defines the result that spending or checking a reward
 * returns.
 */
package unnamed

/**
 * Where the task side registers the ad-reward pass that VipFeatureManager may spend on a feature
 * (feature code of VipFeatureIdUtility); null means no reward can be spent.
 */
object AdRewardRegistry {
    /**
     * Volatile, so a host set on one thread is seen by readers on any other.
     */
    @Volatile
    var rewardHost: AdRewardHost? = null
}

fun interface AdRewardHost {
    /** Spends (consume = true) or only checks one reward of [featureId]. */
    suspend fun consumeReward(featureId: Int, consume: Boolean): AdRewardResult
}

sealed class AdRewardResult {
    data class Granted(val remainingCount: Int) : AdRewardResult()
    object Unavailable : AdRewardResult()
}
