/*
 * Converts a number with toInt, so 2.9 gives 2, and sends it as a SelectTempColor event.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class IntValueAction(
  private val onAction: (HomeEvent) -> Unit
) : (Number) -> Unit {
  override fun invoke(value: Number) {
    onAction(
      HomeEvent.CanvasAction.SelectTempColor(
        value.toInt()
      )
    )
  }

}
