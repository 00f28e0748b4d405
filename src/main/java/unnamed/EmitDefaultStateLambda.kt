package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class EmitDefaultStateLambda(private val onChange: (HomeEvent) -> Unit) : Function0<Unit> {

    override fun invoke() {
        // Every call switches to panel 6 (the page preview) through onChange.
        onChange(HomeEvent.PanelAction2.SwitchPanel(6))
    }
}
