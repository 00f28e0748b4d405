/*
 * Lets callers pass this panel switch as a plain () -> Unit; each call sends a new event.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 触发时发送 SwitchPanel(7) 事件
 */
internal class StateDialogAction(
    private val onUpdate: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onUpdate(HomeEvent.PanelAction2.SwitchPanel(7))
    }

}
