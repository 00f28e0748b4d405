/*
 * Wraps an event handler into a no-argument callback that sends the dispose lifecycle event.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

object NotifyEventAction {
    operator fun invoke(onEvent: (HomeEvent) -> Unit): () -> Unit {
        return { onEvent(HomeEvent.Lifecycle2.Dispose) }
    }
}
