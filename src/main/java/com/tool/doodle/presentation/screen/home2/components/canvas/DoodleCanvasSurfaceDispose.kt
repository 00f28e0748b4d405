/*
 * Disposable-effect result that, on dispose, removes the given callback from the board surface
 * view's holder, so the callback stops receiving that holder's surface events once the effect
 * ends.
 */
package com.tool.doodle.presentation.screen.home2.components.canvas

import androidx.compose.runtime.DisposableEffectResult
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import unnamed.BoardSurfaceCallback

@Suppress("unused") class DoodleCanvasSurfaceDispose(
    private val surfaceView: BoardSurfaceView,
    private val callback: BoardSurfaceCallback
) : DisposableEffectResult {
    override fun dispose() {
        surfaceView.holder.removeCallback(callback)
    }
}
