/*
 * Flips the selected layer's locked flag, notifies the editor's listener and re-renders the
 * surface view; without a selected layer nothing happens.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import unnamed.BoardController

class ToggleLayerLockAction(
    private val editor: BoardController
) : () -> Unit {
    override fun invoke() {
        editor.selectedLayer?.let {
            it.locked = !it.locked
            editor.notifyListener()
            (editor.surfaceView as BoardSurfaceView?)?.render(null)
        }
    }
}
