/*
 * Suspending block that emits a toast event with the given message, then clears the view model's
 * adSession; the clear waits until emit returns.
 */
package com.tool.doodle.presentation.task

import kotlinx.coroutines.CoroutineScope

class EmitMessageCoroutine(
    private val viewModel: TaskCenterViewModel,
    private val message: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.uiEvents.emit(TaskUiEvent.ShowToast(message))
        viewModel.adSession = null
    }
}
