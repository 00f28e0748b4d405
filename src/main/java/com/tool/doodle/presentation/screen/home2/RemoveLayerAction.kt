/*
 * Removes the editor's selected layer from the current board, then sets the board's entry in
 * editor.flags and calls viewModel.incCounter. The selection is cleared and the listener notified
 * first, so the layer stays deselected even if no board or matching layer is found.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import unnamed.BoardController

class RemoveLayerAction(
    private val viewModel: DoodleHomeViewModelV3
) : () -> Unit {
    override fun invoke() {
        val editor = BoardController.getInstance()
        val layer = editor.selectedLayer ?: return
        val id = layer.id
        editor.selectedLayer = null
        editor.notifyListener()
        val board = editor.currentBoard ?: return
        // The scan and removal share board.layerLock, and returning on the first match stops
        // forEachIndexed from going on over the changed list.
        val removed = synchronized(board.layerLock) {
            val boardInfo = board.boardInfo
            boardInfo?.mediaLayers?.forEachIndexed { index, layer1 ->
                if (layer1 != null && id != null && id == layer1.id) {
                    boardInfo.mediaLayers.removeAt(index)
                    layer1.clearRuntimeAsset()
                    board.refreshSurface()
                    return@synchronized true
                }
            }
            false
        }
        if (!removed) return

        val flags = editor.flags
        // 当前画板为空时创建默认画板
        val currentBoard = editor.currentBoard ?: synchronized(editor) {
            val newBoard = editor.getOrCreateBoard("0")
            editor.currentBoard = newBoard
            editor.flushPendingBoard()
            editor.currentBoard
        }.also { editor.currentBoard = it }
        flags[currentBoard!!.boardId] = true
        viewModel.incCounter()
    }
}
