/*
 * Shows the import progress banner as a centered box that wraps its content and adds fixed
 * padding. The box packs the progress state's timestamp, message and phase into one animation
 * target. ImportProgressContent draws that target inside AnimatedContent.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun FileLoadingBannerContent(state: ImportProgressState) {
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // The target is rebuilt from the three state fields on every recomposition.
        // AnimatedContent compares it with the previous target and runs a transition through
        // ImportProgressContent when they differ.
        AnimatedContent(
            targetState = BulletStyle(state.timestamp, state.message, state.phase),
            label = "ImportProgressBanner",
            content = ImportProgressContent
        )
    }
}
