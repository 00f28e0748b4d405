/*
 * Captures a BoxScope, guidance state and three callbacks so that a later composable call can draw
 * GuideLayer inside that box.
 */
package unnamed

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

class BoxScopeContent(
    val boxScope: BoxScope,
    val content: GuidanceState,
    val onDismiss: () -> Unit,
    val onConfirm: () -> Unit,
    val onCancel: () -> Unit
) {
    @Composable
    operator fun invoke() = boxScope.GuideLayer(content, onDismiss, onConfirm, onCancel)
}
