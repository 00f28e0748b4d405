package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class EraserToggleAction(
    val state: DoodleState,
    val onAction: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        // If the eraser is already active, a tap switches to its size panel (9); otherwise it
        // selects the eraser.
        if (state.pen.currentTool == DrawTool.ERASER) {
            onAction(HomeEvent.PanelAction2.SwitchPanel(9))
        } else {
            onAction(HomeEvent.ColorSelection.SelectTool(DrawTool.ERASER))
        }
    }
}
