package com.tool.doodle.presentation.screen.home2.components.panels.preview

import androidx.compose.runtime.DisposableEffectResult

@Suppress("unused") class ThumbnailStateDispose : DisposableEffectResult {
    /**
     * Calling dispose never returns normally; it always throws NullPointerException.
     */
    override fun dispose(): Nothing = throw NullPointerException()
}
