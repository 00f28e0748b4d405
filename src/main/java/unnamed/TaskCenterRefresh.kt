/*
 * Reloads all task-center state and publishes it to uiState in one update. Four independent reads
 * run concurrently inside coroutineScope, so if any fails the rest are cancelled and the exception
 * reaches the caller before uiState changes.
 */
package unnamed

import com.tool.doodle.presentation.task.TaskCenterViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

internal suspend fun TaskCenterViewModel.refreshAllStates(
    isSwitchingUser: Boolean,
    clearError: Boolean,
) = coroutineScope {
    val taskStateDeferred = async { taskManager.getAllTaskStates() }
    val growthDeferred = async { taskManager.getGrowthTaskState() }
    val rewardHistoryDeferred = async { taskManager.getRewardHistory() }
    val trialVipDeferred = async { adStateStore.getVipTrialSnapshot() }
    val vipSnapshot = VipStatusStore.vipSnapshot()
    val firstWatchRequest = FirstWatchRequestFactory.create(context)

    val taskStates = taskStateDeferred.await()
    val growthState = growthDeferred.await()
    val rewardHistory = rewardHistoryDeferred.await()
    val trialVipStatus = trialVipDeferred.await()
    // Runs only after the concurrent reads finish, and passes the paid-VIP flag as claimedToday.
    val firstWatchRewardState = taskManager.getFirstWatchRewardState(
        request = firstWatchRequest,
        claimedToday = vipSnapshot.isPaidVip,
    )

    uiState.update {
        it.copy(
            isLoading = false,
            taskStates = taskStates,
            growthTaskState = growthState,
            trialVipEndTime = trialVipStatus?.expireTimeMillis,
            errorMessage = if (clearError) null else it.errorMessage,
            isLoadingAd = if (isSwitchingUser) false else it.isLoadingAd,
            rewardHistory = rewardHistory,
            isPaidVip = vipSnapshot.isPaidVip,
            firstWatchRewardState = firstWatchRewardState,
        )
    }
}
