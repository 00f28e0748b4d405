/*
 * Turns task UI events into toasts. emit shows the message of a ShowToast event as a short toast
 * and ignores any other value, including null.
 */
package com.tool.doodle.presentation.task

import android.content.Context
import unnamed.Emitter

class TaskEventToaster(val context: Context)
    : Emitter {
    override suspend fun emit(value: Any?) {
        when (val event = value) {
            is TaskUiEvent.ShowToast -> {
                // 简易提示
                android.widget.Toast.makeText(
                    context, event.message, android.widget.Toast.LENGTH_SHORT
                ).show()
            }

            else -> {}
        }
    }

}
