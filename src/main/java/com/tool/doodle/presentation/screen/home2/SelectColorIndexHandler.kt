package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import unnamed.DoodleState

class SelectColorIndexHandler(
    private val state: DoodleState,
    private val callback: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        val pen = state.pen
        // Without a temporary colour, the pen's currentPenColor value is sent as the index.
        val index = pen.tempSelectedColor ?: pen.currentPenColor
        callback(HomeEvent.CanvasAction.AddFavoriteColor(index))
    }
}
