/*
 * Disposable-effect result that, on dispose, resets the given mutable state to null, so readers
 * see no value after the effect leaves.
 */
package com.tool.doodle.presentation.screen.home2.components.colorpicker

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

@Suppress("unused") class ColorPickerStateDispose<S>(private val state: MutableState<S?>) : DisposableEffectResult {
    override fun dispose() {
        state.value = null
    }
}
