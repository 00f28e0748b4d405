/*
 * Immutable pairing of a growth stage number with an hours value.
 */
package unnamed

data class GrowthStageReward(@JvmField val stage: Int, @JvmField val hours: Int)
