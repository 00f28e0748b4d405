/*
 * Hides a dialog by setting its Compose visibility state to false, so repeated calls do no harm.
 */
package com.tool.doodle.presentation.screen.setting

import androidx.compose.runtime.MutableState

class ResetDialogVisibilityAction(private val state: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        state.value = false
    }
}
