/*
 * Chooses the guide body for the selected display mode.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object TabContentLambda {

    @Composable
    public operator fun invoke(tab: DisplayMode) {
        // Any DisplayMode other than these two renders nothing.
        when (tab) {
            DisplayMode.NORMAL_MODE -> NormalModeGuideContent()
            // The overlay guide fills the space, gets 16 dp of padding and scrolls vertically with
            // a scroll state remembered across recompositions.
            DisplayMode.OVERLAY_MODE -> OverlayModeGuideContent(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState())
            )
            else -> {}
        }
    }
}
