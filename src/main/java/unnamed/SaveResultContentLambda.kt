/*
 * Renders a centered column for one step of a save result: before the last item it shows that
 * phase's title and description in plain colors, and from the last index onward it shows a success
 * or error icon, the fallback title and the result message, tinted with the given color.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedVisibilityScope.SaveResultContentLambda(
    items: List<GalleryResultPhase>,
    fallbackMessage: String,
    result: SaveResult,
    color: Color,
    phaseIndex: Int
) {
    // With an empty list lastIndex becomes 0 rather than -1, so any phaseIndex of 0 or more counts
    // as the decision phase.
    val lastIndex = (items.size - 1).coerceAtLeast(0)
    // The last item itself counts as the decision phase: with 3 items, indices 0 and 1 show
    // phases, and 2 and above show the result.
    val isDecisionPhase = phaseIndex >= lastIndex
    val safeIndex = phaseIndex.coerceIn(0, lastIndex)
    // Clamping puts negative indices on item 0, and getOrNull covers the empty list, where the
    // fallback texts are used.
    val phase = items.getOrNull(safeIndex)
    val title = if (isDecisionPhase) fallbackMessage else phase?.title ?: fallbackMessage
    val description = if (isDecisionPhase) result.message else phase?.description ?: result.message

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isDecisionPhase) {
            Icon(
                imageVector = if (result.success) Icons.Filled.CheckCircle else Icons.Outlined.ErrorOutline,
                contentDescription = title,
                modifier = Modifier.size(40.dp),
                tint = color
            )
        }

        Text(
            text = title,
            color = if (isDecisionPhase) color else MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )

        Text(
            text = description,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
