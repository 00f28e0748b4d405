/*
 * Claims the growth-task rewards through the view model's task manager and turns the result into
 * one toast event on the view model's event stream. A successful claim refreshes the tasks first,
 * then builds its text from whether the reward is a count or a duration. Other results map to
 * fixed texts, and a thrown exception shows its message.
 */
package com.tool.doodle.presentation.task

import unnamed.RewardAdResult
import unnamed.TaskReward

/**
 * 领取成长任务奖励的一次性副作用。
 */
suspend fun claimGrowthReward(viewModel: TaskCenterViewModel) {
    try {
        // 调用TaskManager的成长任务奖励领取方法
        val result = viewModel.taskManager.claimGrowthRewards()
        when (result) {
            is RewardAdResult.Success -> {
                // Refreshing before emitting means the reloaded task states are requested before
                // the user sees the success toast.
                viewModel.refreshTasks()
                val message = when (val reward = result.reward) {
                    is TaskReward.Count -> "恭喜获得 ${reward.amount} 次功能使用机会！"
                    is TaskReward.Duration -> "恭喜获得 ${reward.hours} 小时免费会员！"
                }
                viewModel.uiEvents.emit(TaskUiEvent.ShowToast(message))
            }

            is RewardAdResult.Cancelled -> {
                viewModel.uiEvents.emit(TaskUiEvent.ShowToast("暂无可领取奖励，请先完成成长任务"))
            }

            is RewardAdResult.Loading -> {
                // A Loading result is reported to the user as a reward that was already claimed.
                viewModel.uiEvents.emit(TaskUiEvent.ShowToast("奖励已领取"))
            }

            is RewardAdResult.Failure -> {
                viewModel.uiEvents.emit(TaskUiEvent.ShowToast("奖励发放失败，请稍后重试"))
            }
        }
    } catch (e: Exception) {
        // Catches failures from the claim, the refresh or the emit alike; a null message prints as
        // "null" in the template.
        viewModel.uiEvents.emit(TaskUiEvent.ShowToast("领取失败: ${e.message}"))
    }
}
