/*
 * Builds the task center's lazy list: a header, a summary item, an optional first-watch reward
 * card, the tab row, then content chosen by the selected tab. Whether each item is added depends
 * on a snapshot of uiState taken while the list is built. Child items receive the State itself, so
 * they read fresh values when they recompose. Each tab branch wires view model callbacks into its
 * cards: task list, growth task or reward history.
 */
package com.tool.doodle.presentation.task

import android.app.Activity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import unnamed.ClaimState
import unnamed.EnumOrdinals
import unnamed.TaskCenterComposables
import unnamed.TaskCard
import unnamed.TaskCenterUiState
import unnamed.RewardRecordItem

class TaskCenterLazyContent(
    private val activity: Activity?,
    private val uiState: State<TaskCenterUiState>,
    private val tabIndex: Int,
    private val viewModel: TaskCenterViewModel
) {

    operator fun LazyListScope.invoke() {
        item(content = TaskCenterComposables.headerItem)
        item { with(TaskCenterItemContent(uiState)) { invoke() } }
        val state = uiState.value
        // The first-watch card appears only when the user is not a paid VIP, the first-watch state
        // exists and its status is not DISABLED; for example, a VIP user never gets it.
        if (!state.isPaidVip) {
            val firstWatch = uiState.value.firstWatchRewardState
            if (firstWatch != null) {
                if (firstWatch.status != ClaimState.DISABLED) {
                    item { with(TaskItemComposable(firstWatch, uiState, activity, viewModel)) { content() } }
                }
            }
        }
        item { TabRowItemComposable(tabIndex, viewModel) }
        // 0: task list, 1: growth task, 2: reward history
        when (EnumOrdinals.ordinal(tabIndex)) {
            0 -> {
                val taskStates = uiState.value.taskStates
                // Keys from TaskStateIdSelector let the list keep per-item state when tasks
                // reorder or change.
                items(taskStates, key = TaskStateIdSelector) { task ->
                    TaskCard(
                        task = task.task,
                        taskState = task,
                        currentProgress = task.currentProgress,
                        onWatchAd = viewModel::completeTask,
                        onClaimReward = ClaimTaskAction(viewModel, task),
                        isLoading = uiState.value.isLoadingAd
                    )
                }
                item { with(TaskFooterItem(viewModel)) { invoke() } }
            }

            1 -> {
                item { with(TaskBannerItem(uiState)) { invoke() } }
                item { with(TaskUnavailableItem(activity, uiState, viewModel)) { invoke() } }
            }

            2 -> {
                // An empty history adds one placeholder item instead of record rows.
                if (uiState.value.rewardHistory.isEmpty()) {
                    item { with(RefreshButtonItem(viewModel)) { invoke() } }
                } else {
                    val rewardHistory = uiState.value.rewardHistory
                    items(rewardHistory, key = TaskItemIdSelector) { record ->
                        RewardRecordItem(record)
                    }
                }
            }
        }
    }

}
