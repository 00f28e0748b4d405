/*
 * Sends the toolbar tap event to the supplied event handler each time it is invoked.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class DismissAction2(
    private val onEvent: (HomeEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(HomeEvent.ToolbarAction.ToolbarTapAction)
    }
}
