/*
 * No-argument callable that sends the panel Dismiss event to the given callback.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class DismissAction(
  private val onAction: (HomeEvent) -> Unit
) : () -> Unit {
  override fun invoke() {
    onAction(HomeEvent.PanelAction.Dismiss)
  }
}
