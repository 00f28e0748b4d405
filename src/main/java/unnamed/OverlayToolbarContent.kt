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
    // The toolbar's onAction comes from the factory for this state, while the caller's onAction
    // goes to onAction2. Mode, position and expansion are read from the same state.
    OverlayToolbar(
        onAction = viewModel.contentBuilder(state),
        interactionMode = state.interactionMode,
        position = state.toolbarPosition,
        isExpanded = state.isToolbarExpanded,
        onAction2 = onAction,
        onClose = onClose,
        onRedo = onRedo,
        onClear = onClear,
        onDragStart = onDragStart,
        onDragEnd = onDragEnd
    )
}
