/*
 * Holds an export option, a dismiss callback and a modifier, and when invoked inside composition
 * draws them as a SharePanelComponents.SharePlatformItem.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ModifiedContent(
    private val state: ExportOption,
    private val onDismiss: () -> Unit,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() = SharePanelComponents.SharePlatformItem(
        platform = state,
        onDismiss = onDismiss,
        modifier = modifier
    )
}
