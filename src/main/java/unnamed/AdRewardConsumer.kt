package unnamed

import android.content.Context
import com.tool.doodle.presentation.ad.core.storage.AdStateStore
import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider

/**
 * 广告奖励消费器
 *
 * 负责管理广告奖励的消费
 *
 * 职责：
 * - 消费任务广告奖励（减少奖励次数）
 * - 检查任务奖励可用性
 *
 */
class AdRewardConsumer(
    vipDurationManager: VipDurationManager,
    private val adStateStore: AdStateStore
) : AdRewardHost {

    /** The reward host VipFeatureManager asks: a remaining count means the pass was granted. */
    override suspend fun consumeReward(featureId: Int, consume: Boolean): AdRewardResult =
        consumeTaskReward(featureId, consume)?.let { AdRewardResult.Granted(it.remainingCount) }
            ?: AdRewardResult.Unavailable

    /**
     * 消费任务奖励
     *
     * @param taskId 任务ID
     * @param consume 是否消费（true: 消费并减少奖励次数，false: 仅检查是否可用）
     * @return 如果任务奖励可用，返回剩余次数；否则返回 null
     */
    suspend fun consumeTaskReward(taskId: Int, consume: Boolean): RewardResult? {
        // consume=true decrements atomically in the store; false only reads the count.
        val taskKey = TaskKeys.taskKey(taskId)
        return if (consume) {
            val result = adStateStore.decrementTaskRewardCountAtomic(taskKey)
            if (result.success) {
                RewardResult(remainingCount = result.remainingCount)
            } else {
                null
            }
        } else {
            val remaining = adStateStore.getTaskRewardCount(taskKey)
            // Zero or a negative count counts as unavailable and gives null.
            if (remaining > 0) {
                RewardResult(remainingCount = remaining)
            } else {
                null
            }
        }
    }

    companion object {
        /** Makes the app's consumer the reward host that VipFeatureManager asks. */
        fun register(context: Context) {
            AdRewardRegistry.rewardHost =
                AdRewardConsumer(AdManagerProvider.getInstance(context), AdStateStoreProvider.get(context))
        }
    }

}
