/*
 * Renders overlay content inside MaterialTheme, handing it the window owner's state flow collected
 * as Compose state.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

@Composable
fun OverlayComposeContent(
    window: OverlayComposeViewFactory,
    content: @Composable (OverlayState2) -> Unit
) {
    // collectAsState recomposes this content each time stateFlow emits a new value.
    val state = window.owner.stateFlow.collectAsState()
    MaterialTheme {
        ComposeContentWrapper(content = content, state).invoke()
    }
}
