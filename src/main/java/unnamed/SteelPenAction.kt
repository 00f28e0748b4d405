package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlin.jvm.internal.Lambda

class SteelPenAction(
    private val uiState: DoodleState,
    private val onAction: (HomeEvent) -> Unit,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when {
            // Tapping while the steel pen is already active switches to the pen settings panel (3)
            // instead of selecting it again.
            uiState.pen.currentTool == DrawTool.PEN && uiState.pen.currentPenType == PenType.STEEL_PEN -> {
                onAction(HomeEvent.PanelAction2.SwitchPanel(3))
            }
            else -> {
                // Switches the tool only when needed, then always selects the pen.
                if (uiState.pen.currentTool != DrawTool.PEN) {
                    onAction(HomeEvent.ColorSelection.SelectTool(DrawTool.PEN))
                }
                onAction(HomeEvent.PenSelection.SelectPen(PenType.STEEL_PEN))
            }
        }
    }
}
