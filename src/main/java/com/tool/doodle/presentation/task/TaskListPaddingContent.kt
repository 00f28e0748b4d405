/*
 * Fills the task center body using the padding it is given: a centered progress indicator while
 * the UI state is loading, otherwise a lazy column of tasks. The column's items come from
 * TaskCenterLazyContent, built with the same activity, state, tab index and view model. Its invoke
 * runs with that object as receiver inside the list's content lambda, so the items are declared in
 * the LazyColumn's scope.
 */
package com.tool.doodle.presentation.task

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.TaskCenterUiState

/**
 * 渲染任务列表的 PaddingValues 内容 Lambda。
 * 加载中显示进度圈，否则显示任务列表。
 */
class TaskListPaddingContent(
    private val hostActivity: Activity?,
    private val uiState: State<TaskCenterUiState>,
    private val tabIndex: Int,
    private val viewModel: TaskCenterViewModel
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Both branches apply the incoming padding, so the indicator and the list stay inside the
        // insets the caller passes.
        if (getUiState(uiState).isLoading) {
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentAlignment = Alignment.Center
            ) { CircularProgressIndicator() }
        } else {
            // The list adds 16 dp on each side and 12 dp between items; a new
            // TaskCenterLazyContent is built each time the content lambda runs.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = { with(TaskCenterLazyContent(hostActivity, uiState, tabIndex, viewModel)) { invoke() } }
            )
        }
    }

}
