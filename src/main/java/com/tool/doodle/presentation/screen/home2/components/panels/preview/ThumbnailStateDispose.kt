package com.tool.doodle.presentation.screen.home2.components.panels.preview

import androidx.compose.runtime.DisposableEffectResult

@Suppress("unused") class ThumbnailStateDispose : DisposableEffectResult {
    /**
     * The thumbnail card holds nothing that outlives it, so there is nothing to release.
     */
    override fun dispose() {}
}
