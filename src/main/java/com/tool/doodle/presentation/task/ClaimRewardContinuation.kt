/*
 * Claims the reward for one task id. It looks the task up in the current UI state snapshot, then
 * hands the task object to the task manager. The result becomes one toast event: success refreshes
 * the tasks and names the reward amount, and each other outcome has its own fixed text. An unknown
 * id or any exception also ends in a toast, so every call emits exactly one event unless emitting
 * itself fails.
 */
package com.tool.doodle.presentation.task

import java.util.Objects
import unnamed.RewardAdResult
import unnamed.TaskReward

/**
 * 领取任务奖励的一次性副作用。
 */
suspend fun claimReward(viewModel: TaskCenterViewModel, taskId: String) {
    try {
        // 从UI状态中找到对应的任务状态
        val uiState = viewModel.uiState.value
        // find returns the first state whose task id matches; no match leads to the "task not
        // found" toast instead of a claim.
        val taskState = uiState.taskStates.find { it.task.id == taskId }
        if (taskState != null) {
            // 调用TaskManager的奖励领取方法
            val result = viewModel.taskManager.claimReward(taskState.task)
            when (result) {
                is RewardAdResult.Success -> {
                    Objects.toString(result.reward)
                    viewModel.refreshTasks()
                    val message = when (val reward = result.reward) {
                        is TaskReward.Count -> "恭喜获得 ${reward.amount} 次功能使用机会！"
                        is TaskReward.Duration -> "恭喜获得 ${reward.hours} 小时免费会员！"
                    }
                    viewModel.uiEvents.emit(TaskUiEvent.ShowToast(message))
                }
                is RewardAdResult.Cancelled -> {
                    // Here Cancelled means the task is not finished yet, unlike the growth claim,
                    // where it means nothing is claimable.
                    viewModel.uiEvents.emit(TaskUiEvent.ShowToast("任务未完成，请先完成任务"))
                }
                is RewardAdResult.Loading -> {
                    viewModel.uiEvents.emit(TaskUiEvent.ShowToast("奖励已领取"))
                }
                is RewardAdResult.Failure -> {
                    viewModel.uiEvents.emit(TaskUiEvent.ShowToast("奖励发放失败，请稍后重试"))
                }
            }
        } else {
            viewModel.uiEvents.emit(TaskUiEvent.ShowToast("任务不存在"))
        }
    } catch (e: Exception) {
        viewModel.uiEvents.emit(TaskUiEvent.ShowToast("领取失败: ${e.message}"))
    }
}
