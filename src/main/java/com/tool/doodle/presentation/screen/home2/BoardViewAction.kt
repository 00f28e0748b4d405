/*
 * Forwards a newly created board surface view to the callback, wrapped as a board Initialized
 * event for the home screen.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView

class BoardViewAction(
  private val onAction: (HomeEvent) -> Unit
) : (BoardSurfaceView) -> Unit {
  override fun invoke(boardView: BoardSurfaceView) {
    onAction(HomeEvent.Board.Initialized(boardView))
  }

}
