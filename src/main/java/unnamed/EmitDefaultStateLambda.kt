package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class EmitDefaultStateLambda(private val onChange: (HomeEvent) -> Unit) : Function0<Unit> {

    override fun invoke() {
        // Every call reports a stroke width of 6 through onChange.
        onChange(HomeEvent.PanelAction2.SetStrokeWidth(6))
    }
}
