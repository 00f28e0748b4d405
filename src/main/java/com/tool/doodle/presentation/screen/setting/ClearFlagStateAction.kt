/*
 * Sets the given Compose boolean state to false, whatever value it held before.
 */
package com.tool.doodle.presentation.screen.setting

import androidx.compose.runtime.MutableState

class ClearFlagStateAction(private val state: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        state.value = false
    }
}
