package com.tool.doodle.presentation.ad.core.storage

import kotlinx.coroutines.flow.Flow

/**
 * 广告状态持久化存储接口。
 *
 * 所有读写操作为 suspend 函数。
 *
 * #### 使用方式
 * ```kotlin
 * // 获取单例实例
 * val store = AdStateStoreProvider.get(context)
 *
 * // 任务奖励次数操作
 * store.incrementTaskRewardCount("video_check", 3)
 * val remaining = store.getTaskRewardCount("video_check")
 * store.decrementTaskRewardCount("video_check")
 *
 * // 每日广告进度
 * val progress = store.getDailyAdProgress()
 * ```
 */
interface AdStateStore {

    // ==================== 任务相关 ====================

    /**
     * 获取指定任务的进度快照。
     *
     * @param taskId 任务标识
     */
    suspend fun getTaskProgress(taskId: String): TaskProgressSnapshot?

    suspend fun upsertTaskProgress(snapshot: TaskProgressSnapshot)

    /**
     * This takes a task id, while the reward-count methods below are keyed by feature id.
     */
    suspend fun clearTaskProgress(taskId: String)

    /**
     * 获取指定功能的剩余任务奖励次数。
     *
     * @param featureId 功能标识
     * @return 剩余次数
     */
    suspend fun getTaskRewardCount(featureId: String): Int

    /**
     * 增加指定功能的任务奖励次数。
     *
     * @param featureId 功能标识
     * @param amount 增加的次数
     */
    suspend fun incrementTaskRewardCount(featureId: String, amount: Int)

    /**
     * 递减指定功能的任务奖励次数。
     *
     * @param featureId 功能标识
     * @return 是否递减成功
     */
    suspend fun decrementTaskRewardCount(featureId: String): Boolean

    /**
     * 原子递减指定功能的任务奖励次数。
     *
     * @param featureId 功能标识
     * @return [DecrementResult] 包含是否成功与剩余次数
     */
    suspend fun decrementTaskRewardCountAtomic(featureId: String): DecrementResult

    /**
     * 清除所有任务奖励次数。
     */
    suspend fun clearAllTaskRewardCounts()

    /**
     * Null while no trial is stored, like getTaskProgress for an unknown task.
     */
    suspend fun getVipTrialSnapshot(): VipTrialSnapshot?

    suspend fun updateVipTrialSnapshot(snapshot: VipTrialSnapshot?)

    /**
     * This is the only non-suspend member. Callers collect the Flow instead of reading once.
     */
    fun observeVipTrialSnapshot(): Flow<VipTrialSnapshot?>

    suspend fun getDailyAdProgress(): DailyAdProgressSnapshot?

    /**
     * This takes a whole snapshot, so callers read it, change it and write it back.
     */
    suspend fun updateDailyAdProgress(snapshot: DailyAdProgressSnapshot)

    suspend fun getGrowthTaskSnapshot(): GrowthTaskSnapshot?

    suspend fun updateGrowthTaskSnapshot(snapshot: GrowthTaskSnapshot)

    suspend fun getRewardHistory(): List<TaskRewardRecordSnapshot>

    suspend fun appendRewardHistory(record: TaskRewardRecordSnapshot, maxRecords: Int)

    suspend fun clearRewardHistory()

    /**
     * 读取首次广告奖励最近领取时间戳（毫秒）。
     *
     * @return 最近领取时间戳（毫秒）
     */
    suspend fun getFirstRewardLastClaimMillis(): Long

    /**
     * 更新首次广告奖励的最近领取时间戳（毫秒）。
     *
     * @param millis 领取时间戳（毫秒）
     */
    suspend fun updateFirstRewardLastClaimMillis(millis: Long)

}
