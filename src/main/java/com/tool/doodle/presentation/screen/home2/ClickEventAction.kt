/*
 * Wraps an event handler into a no-argument callback that sends undo.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

object ClickEventAction {
    operator fun invoke(onEvent: (HomeEvent) -> Unit): () -> Unit {
        return { onEvent(HomeEvent.PanelAction.Undo) }
    }
}
