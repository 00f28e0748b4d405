/*
 * Callable with no arguments that sends the panel's ClearCanvas event to the given callback.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ClearAction(
  private val onAction: (HomeEvent) -> Unit
) : () -> Unit {
  override fun invoke() {
    onAction(HomeEvent.PanelAction.ClearCanvas)
  }

}
