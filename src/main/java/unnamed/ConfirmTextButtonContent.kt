/*
 * Draws a confirm button's label in the theme's primary color when enabled, and in onSurface at
 * 38% alpha when disabled.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ConfirmTextButtonContent(enabled: Boolean) {
    Text(
        text = "完成",
        color = if (enabled) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
        }
    )
}
