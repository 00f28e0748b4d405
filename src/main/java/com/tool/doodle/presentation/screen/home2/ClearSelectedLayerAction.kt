/*
 * Deselects the editor's selected layer, notifies the editor's listener and re-renders the
 * BoardSurfaceView with null; if no layer is selected, nothing happens.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import unnamed.BoardController

class ClearSelectedLayerAction(
    private val editor: BoardController
) : () -> Unit {
    override fun invoke() {
        if (editor.selectedLayer != null) {
            editor.selectedLayer = null
            editor.notifyListener()
            (editor.surfaceView as BoardSurfaceView?)?.render(null)
        }
    }
}
