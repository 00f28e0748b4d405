/*
 * Click callback that sets a shared visibility flag to true, showing whatever reads it.
 */
package com.tool.doodle.presentation.task

import androidx.compose.runtime.MutableState

class ShowDialogAction(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        visibleState.value = true
    }
}
