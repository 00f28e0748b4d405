/*
 * One-off UI event type; its only case carries a toast message.
 */
package com.tool.doodle.presentation.task

sealed class TaskUiEvent {
    data class ShowToast(val message: String) : TaskUiEvent()
}
