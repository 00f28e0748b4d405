package com.tool.doodle.presentation.screen.home2.components.canvas

import androidx.compose.runtime.DisposableEffectResult
import unnamed.CanvasKey
import unnamed.ListenerRegistry

@Suppress("unused") class DoodleCanvasKeyDispose(private val key: CanvasKey) : DisposableEffectResult {
    override fun dispose() {
        // Removes the key only when it is registered, so disposing twice is harmless.
        if (ListenerRegistry.getDefault().contains(key)) {
            ListenerRegistry.getDefault().remove(key)
        }
    }
}
