/*
 * Disposable-effect result whose dispose does nothing, for effects needing no cleanup.
 */
package com.tool.doodle.presentation.screen.home2.components.canvas

import androidx.compose.runtime.DisposableEffectResult

@Suppress("unused") class DoodleCanvasEmptyDispose : DisposableEffectResult {
    override fun dispose() {}
}
