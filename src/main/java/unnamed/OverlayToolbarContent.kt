package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

@Composable
fun OverlayToolbarContent(
    state: OverlayState2,
    viewModel: OverlayComposeViewFactory,
    onAction: (HomeEvent) -> Unit,
    onClose: () -> Unit,
    onRedo: () -> Unit,
    onClear: () -> Unit,
    onDragStart: (Offset) -> Unit,
    onDragEnd: (Offset) -> Unit
) {
    // The toolbar's state comes from the factory for this state, while the caller's onAction
    // goes to onEvent. Mode, position and expansion are read from the same state.
    OverlayToolbar(
        state = viewModel.contentBuilder(state),
        interactionMode = state.interactionMode,
        toolbarPosition = state.toolbarPosition,
        visible = state.isToolbarExpanded,
        onEvent = onAction,
        onToggleMode = onClose,
        onToggleExpansion = onRedo,
        onExit = onClear,
        onDrag = onDragStart,
        onDragEnd = onDragEnd
    )
}
