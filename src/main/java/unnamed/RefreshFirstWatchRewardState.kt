/*
 * Builds a first-watch request, queries the reward state with the current paid-VIP flag, and
 * stores the result in the view model's UI state.
 */
package unnamed

import com.tool.doodle.presentation.task.TaskCenterViewModel
import kotlinx.coroutines.flow.update

/**
 * 加载首次观看奖励状态
 */
suspend fun TaskCenterViewModel.refreshFirstWatchRewardState() {
    try {
        val request = FirstWatchRequestFactory.create(appContext)
        val currentVip = VipStatusStore.vipSnapshot()
        // The paid-VIP flag comes from a snapshot taken just before the query.
        val firstWatchState = taskManager.getFirstWatchRewardState(request, currentVip.isPaidVip)

        // 更新 UI 状态
        uiState.update { it.copy(firstWatchRewardState = firstWatchState) }
    } catch (e: Exception) {
        // 刷新失败时保持原状态
    }
}
