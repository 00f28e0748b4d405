/*
 * Turns a number into a SetTempColor event and sends it; toInt truncates, so 3.7 becomes 3.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class IntFieldAction(
  private val onAction: (HomeEvent) -> Unit
) : (Number) -> Unit {
  override fun invoke(value: Number) {
    onAction(
      HomeEvent.CanvasAction.SetTempColor(
        value.toInt()
      )
    )
  }

}
