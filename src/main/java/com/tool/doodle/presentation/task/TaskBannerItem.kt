/*
 * Lazy-list item that shows the growth statistics panel built from the current growth task state,
 * and shows nothing when that state is null.
 */
package com.tool.doodle.presentation.task

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.GrowthStatPanel
import unnamed.TaskCenterUiState

class TaskBannerItem(
    private val uiState: State<TaskCenterUiState>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading uiState.value during composition makes the item recompose when the state
        // changes; the watch count and claimed reward hours feed the panel.
        uiState.value.growthTaskState?.let { growth ->
            GrowthStatPanel(
                totalGrowthCheckCount = growth.totalWatchCount,
                totalStudyHours = growth.claimedRewardHours,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
    }
}
