/*
 * Composable wrapper that renders a FavoriteColorCell. It maps checked to selected and the long
 * click to onDismiss, and turns the Long color into a Compose Color.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class ToggleItemComposable(
    val checked: Boolean,
    val onClick: () -> Unit,
    val onDismiss: () -> Unit,
    val color: Long
) {
        @Composable
        operator fun invoke() {
            FavoriteColorCell(
                selected = checked,
                onClick = onClick,
                onLongClick = onDismiss,
                color = Color(color)
            )
        }
}
