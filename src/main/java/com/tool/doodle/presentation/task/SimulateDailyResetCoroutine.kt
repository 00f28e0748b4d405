/*
 * Runs a debug version of the overnight reset: it resets daily tasks, applies growth decay,
 * reloads task data and reports the outcome as a toast.
 */
package com.tool.doodle.presentation.task

class SimulateDailyResetCoroutine(
    private val viewModel: TaskCenterViewModel,
) {
    suspend fun run() {
            try {
                viewModel.taskManager.forceResetDailyTasks()
                // stageDrops = 1 requests one stage of decay.
                viewModel.taskManager.debugSimulateGrowthDecay(stageDrops = 1)
                viewModel.loadTaskData()
                viewModel.uiEvents.emit(TaskUiEvent.ShowToast("✅ 已模拟凌晨重置（VIP 试用期保留）"))
            } catch (e: Exception) {
                viewModel.uiEvents.emit(TaskUiEvent.ShowToast("❌ 重置失败: ${e.message}"))
            }
        }
}
