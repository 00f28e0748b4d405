/*
 * Lazy-list item for the growth tab that shows the growth task card when growth state exists and a
 * fallback message otherwise. The card's watch button continues watching through the activity, and
 * its claim-all button refreshes growth status on a background dispatcher.
 */
package com.tool.doodle.presentation.task

import android.app.Activity
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.GrowthTaskCard
import unnamed.TaskCenterUiState

class TaskUnavailableItem(
    private val activity: Activity?,
    private val uiState: State<TaskCenterUiState>,
    private val viewModel: TaskCenterViewModel
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        val state = uiState.value
        val growth = state.growthTaskState
        if (growth != null) {
            // The shared ad-loading flag from the same state snapshot is passed to the card as its
            // action-loading value.
            GrowthTaskCard(
                state = growth,
                onWatchAd = ActivityTaskAction(activity, viewModel),
                onClaimAll = RefreshTasksAction(viewModel),
                isActionLoading = state.isLoadingAd
            )
        } else {
            // A null growth state falls back to static text saying the growth task is not open yet
            // and asking the user to retry later.
            Text(
                text = "成长任务暂未开启，请稍后重试",
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 24.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
