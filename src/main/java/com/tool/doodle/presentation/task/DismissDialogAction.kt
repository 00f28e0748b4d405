/*
 * Click callback that sets a shared visibility flag to false, hiding whatever reads it.
 */
package com.tool.doodle.presentation.task

import androidx.compose.runtime.MutableState

class DismissDialogAction(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        visibleState.value = false
    }
}
