/*
 * Sets the task UI state to loading and then loads task data, turning any failure into an error
 * state and a toast.
 */
package com.tool.doodle.presentation.task

import kotlinx.coroutines.flow.update

class LoadAllDataCoroutine(
    private val viewModel: TaskCenterViewModel,
) {
    suspend fun run() {
            val flow = viewModel.uiState
            flow.update { it.copy(isLoading = true) }
            try {
                viewModel.loadTaskData()

                val taskCount = flow.value.taskStates.size

            }
            catch (e: Exception) {
                // The exception message goes into the state, while the toast shows a generic
                // message.
                flow.update { it.copy(isLoading = false, errorMessage = "加载失败: ${e.message}") }
                viewModel.uiEvents.emit(TaskUiEvent.ShowToast("加载失败，请稍后重试"))
            }
        }
}
