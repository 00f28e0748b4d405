/*
 * Wraps the first-watch reward card for a lazy list and holds the state and view model it needs.
 * Reading uiState.value inside content subscribes the item to that State, so the card recomposes
 * when isLoadingAd changes. Each composition builds new callbacks: a WatchAdAction and a
 * LoadTasksAction that reloads tasks through the view model.
 */
package com.tool.doodle.presentation.task

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import unnamed.FirstWatchRewardState
import unnamed.TaskCenterUiState

/**
 * Lazy list item showing the first-watch reward card.
 */
class TaskItemComposable(
    private val firstWatchRewardState: FirstWatchRewardState,
    private val uiState: State<TaskCenterUiState>,
    private val activity: Activity?,
    private val viewModel: TaskCenterViewModel
) {
    @Composable
    fun LazyItemScope.content() {
        FirstWatchRewardCard(
            firstWatchRewardState,
            uiState.value.isLoadingAd,
            WatchAdAction(activity, viewModel),
            LoadTasksAction(viewModel)
        )
    }
}
