/*
 * Turns a watch count into reward hours from the highest threshold it has reached, and lowers a
 * count by whole levels when it decays.
 */
package unnamed

/**
 * Growth levels, each as (watches needed, level value), sorted by watches; [mapping] turns a
 * level value into reward hours.
 */
class RewardCurve(levels: List<GrowthStageReward>, private val mapping: (Int) -> Int) {
    /**
     * Sorting once at construction lets hoursForStage and stageAfterDecay rely on ascending
     * thresholds.
     */
    val levels: List<GrowthStageReward> = levels.sortedBy { it.stage }

    /** Hours paid for the stage-th watch: the value of the highest level reached, 0 below the first. */
    fun hoursForStage(stage: Int): Int = levels.lastOrNull { it.stage <= stage }?.let { mapping(it.hours) } ?: 0

    /** The stage after dropping [steps] levels: the threshold of the level left, 0 once none is left. */
    fun stageAfterDecay(stage: Int, steps: Int): Int {
        // Example: with thresholds 1, 3 and 5, stage 5 with one step reaches 3 levels and keeps 2,
        // so levels[1] gives 3. Stage 2 with one step keeps 0 levels, which gives 0.
        val level = levels.count { it.stage <= stage } - steps
        return if (level <= 0) 0 else levels[level - 1].stage
    }
}

/** A level value is paid as that many hours. */
object ThresholdRewardMapping : (Int) -> Int {
    override fun invoke(level: Int): Int = level
}

/** No levels, no hours. */
object EmptyRewardMapping : (Int) -> Int {
    override fun invoke(level: Int): Int = 0
}

/** The growth task: its ids and texts, its reward curve and the per-watch hours cap. */
data class TaskConfig(
    val memberTimeMapping: RewardCurve,
    val id: String = "growth_watch_ad",
    val title: String = "成长任务",
    val description: String = "每次观看广告都会累积成长值，成长值越高单次奖励越多；24 小时未观看会降一级",
    val maxRewardHours: Int = 12,
) {
    /**
     * taskId and rewardCurve are read-only aliases of id and memberTimeMapping.
     */
    val taskId: String get() = id
    val rewardCurve: RewardCurve get() = memberTimeMapping
}
