/*
 * Supplies a lazy-list item body that renders the reward card from the trial VIP end time in the
 * observed UI state.
 */
package com.tool.doodle.presentation.task

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import unnamed.MyRewardCard
import unnamed.TaskCenterUiState

class TaskCenterItemContent(
    private val uiState: State<TaskCenterUiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading uiState.value during composition recomposes the card when the state changes.
        MyRewardCard(vipEndTime = uiState.value.trialVipEndTime)
    }
}
