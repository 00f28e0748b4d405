package unnamed

/**
 * 成长任务远程配置：是否启用、奖励小时上限和奖励曲线 JSON。
 */
data class GrowthTaskRemoteConfig(
    val enabled: Boolean,
    val maxRewardHours: Int?,
    val rewardCurveJson: String?,
)
