/*
 * Draws a full-width Material 3 button with rounded corners, whose colors come from a ColorRole
 * and which can show a loading state. While loading is true, the button is disabled and its label
 * is replaced by a small spinner beside a fixed caption. Otherwise it shows the given text.
 * buttonColorsForVariant maps each role to a ButtonColors set; Primary and Tonal read the theme's
 * color scheme.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Used only by the Accent role, so it stays the same whatever the theme.
 */
val accentColor = Color(0xFFFF8F1F)

@Composable
fun TaskActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    variant: ColorRole = ColorRole.Primary
) {
    val buttonColors: ButtonColors = buttonColorsForVariant(variant)

    // A loading button is disabled even when enabled is true, so it ignores clicks and takes the
    // disabled colors until loading clears.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled && !loading,
        shape = RoundedCornerShape(18.dp),
        colors = buttonColors,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
    ) {
        if (loading) {
            // The row fills the button's width and centers its children, so the spinner and
            // caption sit together in the middle.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // LocalContentColor is set by Button to its current content color, so the spinner
                // matches the caption in both enabled and disabled states.
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    strokeWidth = 2.dp,
                    color = LocalContentColor.current
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "加载中...",
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold
                )
            }
        } else {
            Text(
                text = text,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Must run in composition because it reads MaterialTheme.colorScheme, and it builds a new
 * ButtonColors on each call.
 */
@Composable
private fun buttonColorsForVariant(variant: ColorRole): ButtonColors {
    val colors = MaterialTheme.colorScheme
    return when (variant) {
        // When disabled, Primary swaps its container for the outline color at 60% alpha but keeps
        // the onPrimary content color.
        ColorRole.Primary -> ButtonDefaults.buttonColors(
            containerColor = colors.primary,
            contentColor = colors.onPrimary,
            disabledContainerColor = colors.outline.copy(alpha = 0.6f),
            disabledContentColor = colors.onPrimary
        )
        // Accent ignores the theme and uses the fixed accentColor with white content, dimmed to
        // 40% and 70% alpha when disabled.
        ColorRole.Accent -> ButtonDefaults.buttonColors(
            containerColor = accentColor,
            contentColor = Color.White,
            disabledContainerColor = accentColor.copy(alpha = 0.4f),
            disabledContentColor = Color.White.copy(alpha = 0.7f)
        )
        // When disabled, Tonal keeps the same container and fades only the content, to 60% alpha.
        ColorRole.Tonal -> ButtonDefaults.buttonColors(
            containerColor = colors.surfaceVariant,
            contentColor = colors.onSurfaceVariant,
            disabledContainerColor = colors.surfaceVariant,
            disabledContentColor = colors.onSurfaceVariant.copy(alpha = 0.6f)
        )
    }
}
