package com.tool.doodle.presentation.screen.home2

import androidx.compose.runtime.DisposableEffectResult
import unnamed.SharedOverlayViewModel

/**
 * DisposableEffect 的 dispose 回调：清空共享 overlay 对象中的 viewModel 引用。
 */
class ControllerDisposer(private val controller: SharedOverlayViewModel) : DisposableEffectResult {

    override fun dispose() {
        // Clears the reference unconditionally, even if another ViewModel was assigned after this
        // effect started.
        controller.viewModel = null
    }
}
