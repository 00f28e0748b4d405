/*
 * Holds fixed reward data: growth thresholds for watched ads, three daily ad tasks with rising
 * hour rewards, and a TaskConfig built from those thresholds.
 */
package unnamed

/**
 * 任务奖励配置类
 * 集中管理所有任务奖励相关的配置
 */
object TaskRewardConfig {
    /**
     * 观看广告成长路径奖励配置
     */
    val levelThresholds = listOf(
        GrowthStageReward(1, 1),   // 累积1次,成长值为1
        GrowthStageReward(2, 2),   // 累积2次,成长值为2
        GrowthStageReward(4, 3),   // 累积4次,成长值为3
        GrowthStageReward(7, 4),   // 累积7次,成长值为4
        GrowthStageReward(11, 5),  // 累积11次,成长值为5
        GrowthStageReward(16, 6),  // 累积16次,成长值为6
        GrowthStageReward(22, 7),  // 累积22次,成长值为7
        GrowthStageReward(29, 8),  // 累积29次,成长值为8
        GrowthStageReward(37, 9),  // 累积37次,成长值为9
        GrowthStageReward(46, 10), // 累积46次,成长值为10
        GrowthStageReward(56, 11), // 累积56次,成长值为11
        GrowthStageReward(67, 12)  // 累积67次,成长值为12
    )

    /**
     * 每日任务列表
     * 包含所有每日可完成的任务
     */
    val dailyTasks = listOf(
        Task(
            id = "daily_watch_1",
            title = "观看 1 次广告",
            description = "观看 1 次激励广告，获赠 1 小时体验会员",
            requiredProgress = 1,
            reward = TaskReward.Duration(1)
        ),
        Task(
            id = "daily_watch_2",
            title = "累计观看 2 次",
            description = "累计观看 2 次激励广告，获赠 5 小时体验会员",
            requiredProgress = 2,
            reward = TaskReward.Duration(5)
        ),
        Task(
            id = "daily_watch_4",
            title = "累计观看 4 次",
            description = "累计观看 4 次激励广告，获赠 24 小时体验会员",
            requiredProgress = 4,
            reward = TaskReward.Duration(24)
        )
    )

    /**
     * 任务奖励配置
     * 成长路径为空时使用空列表
     */
    val rewardConfig = TaskConfig(
        memberTimeMapping = if (levelThresholds.isEmpty()) {
            RewardCurve(emptyList(), EmptyRewardMapping)
        } else {
            // The thresholds grow by one more each stage (1, 2, 4, 7, 11 … 67) while the growth
            // value rises by one. levelThresholds must stay declared above rewardConfig, because
            // object properties initialize in order.
            RewardCurve(levelThresholds, ThresholdRewardMapping)
        }
    )
}
