/*
 * Produces a no-argument callback that forwards the dispose lifecycle event to the given handler.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

object NotifyEventAction2 {
    operator fun invoke(onEvent: (HomeEvent) -> Unit): () -> Unit {
        return { onEvent(HomeEvent.Lifecycle2.Dispose) }
    }
}
