/*
 * Clears daily task progress, reward counts, the VIP trial snapshot and reward history, then
 * reloads task data and reports the outcome as a toast.
 */
package com.tool.doodle.presentation.task

class ClearAllDataCoroutine(
    private val viewModel: TaskCenterViewModel,
) {
    suspend fun run() {
            try {
                viewModel.taskManager.forceResetDailyTasks()
                viewModel.adStateStore.clearAllTaskRewardCounts()
                viewModel.adStateStore.updateVipTrialSnapshot(null)
                viewModel.adStateStore.clearRewardHistory()
                viewModel.loadTaskData()
                viewModel.uiEvents.emit(TaskUiEvent.ShowToast("✅ 已清空所有任务数据"))
            } catch (e: Exception) {
                viewModel.uiEvents.emit(TaskUiEvent.ShowToast("❌ 清空失败: ${e.message}"))
            }
        }
}
