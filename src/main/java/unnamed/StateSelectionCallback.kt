/*
 * No-argument callback that sends a thumbnail Select event to the wrapped event handler.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class StateSelectionCallback(private val callback: (HomeEvent) -> Unit) : () -> Unit{

    override fun invoke() {
        callback(HomeEvent.ThumbnailAction.Select)
    }
}
