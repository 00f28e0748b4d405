package unnamed

/**
 * 领取任务数据模型
 */
data class Task(
    val id: String,
    val title: String,
    val description: String,
    val requiredProgress: Int, // 所需进度数
    val reward: TaskReward
)
