/*
 * Runs its reward steps in a fixed order, and each step sits in its own try block, so an exception
 * in one step skips only the rest of that step. Every successful claim adds a short text to one
 * shared list, and at the end that list chooses between two toast texts. The toast is always
 * emitted, and adSession is cleared only after the emit returns.
 */
package com.tool.doodle.presentation.task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import unnamed.FirstRewardResult
import unnamed.FirstWatchRequestFactory
import unnamed.RewardAdResult
import unnamed.TaskReward
import unnamed.VipStatusStore

/**
 * Runs after a reward ad has been watched: claims the first-watch reward,
 * the completed daily tasks and the growth rewards, then reports what was claimed.
 */
class WatchAdRewardCollector(
    private val viewModel: TaskCenterViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Texts collect in claim order: first-watch first, then daily tasks in getAllTaskStates
        // order, then growth. For example, a first-watch grant of 2 hours plus one daily Count
        // reward of 3 gives two texts, joined with a full-width comma into the claimed summary.
        val currentMessages = ArrayList<String>()

        // 0. Try to grant first watch reward
        try {
            val vip = VipStatusStore.vipSnapshot()
            val req = FirstWatchRequestFactory.create(viewModel.context)
            // Only a Granted result adds a text; any other result is dropped without a message.
            // The paid-VIP flag comes from the snapshot taken just before.
            when (val first = viewModel.taskManager.grantFirstWatchRewardIfEligible(req, vip.isPaidVip)) {
                is FirstRewardResult.Granted -> {
                    currentMessages.add("首次奖励 +${first.hours}h")
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Ignore exception
        }

        // 1. 遍历并自动领取所有已完成的任务
        try {
            val completedTasks = viewModel.taskManager.getAllTaskStates()
            for (taskState in completedTasks) {
                // Only completed tasks are claimed. A non-Success result, or a reward other than
                // Duration or Count, adds nothing. If an exception is thrown partway through, the
                // remaining tasks are skipped, but texts added so far are kept.
                if (taskState.isCompleted) {
                    val result = viewModel.taskManager.claimReward(taskState.task)
                    when (result) {
                        is RewardAdResult.Success -> {
                            when (val rewardType = result.reward) {
                                is TaskReward.Duration -> {
                                    currentMessages.add("每日 +${rewardType.hours}h")
                                }
                                is TaskReward.Count -> {
                                    currentMessages.add("每日 +${rewardType.amount}次")
                                }
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }
            }
        } catch (e: Exception) {
            // Ignore exception
        }

        // 2. 检查并领取成长里程碑
        try {
            // The growth claim returns a single result, so this step adds at most one text.
            val growthResult = viewModel.taskManager.claimGrowthRewards()
            when (growthResult) {
                is RewardAdResult.Success -> {
                    when (val rewardType = growthResult.reward) {
                        is TaskReward.Duration -> {
                            currentMessages.add("成长 +${rewardType.hours}h")
                        }
                        is TaskReward.Count -> {
                            currentMessages.add("成长 +${rewardType.amount}次")
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Ignore exception
        }

        // 3. 重新加载任务
        try {
            // The reload runs silently. This method resets isLoadingAd only when the reload
            // throws; on success it leaves that flag alone.
            viewModel.reloadTasks(silent = true)
        } catch (e: Exception) {
            // 4. 重新加载失败时，重置广告加载状态
            viewModel.uiState.update { state -> state.copy(isLoadingAd = false) }
        }

        // 5. 发送摘要提示
        val summary = if (currentMessages.isNotEmpty()) {
            "广告完成，已自动领取：${currentMessages.joinToString("，")}"
        } else {
            "广告观看完成，进度已更新"
        }
        // This is emitted even when every earlier step failed; in that case the list is empty and
        // the fallback text is shown.
        viewModel.uiEvents.emit(TaskUiEvent.ShowToast(summary))

        // Cleared last, after the toast emit returns.
        viewModel.adSession = null
    }
}
