package unnamed

// UI状态数据类
        data class GrowthTaskState(
            val rule: TaskConfig,
            val currentStage: Int,
            val claimedStage: Int, // 已领取的进度
            val pendingStages: Int, // 待领取的进度
            val currentStageRewardHours: Int, // 当前阶段奖励时长
            val nextStageRewardHours: Int, // 下一阶段奖励时长
            val nextStageThreshold: Int, // 下一阶段阈值
            val pendingRewardHours: Int, // 待领取奖励时长
            val claimedRewardHours: Int, // 已领取奖励时长（小时）
            val maxRewardHours: Int, // 最大奖励时长（小时）
            val totalWatchCount: Int, // 总观看次数
            val isAtCap: Boolean // 是否已达上限
        )
