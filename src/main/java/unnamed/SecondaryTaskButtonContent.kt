/*
 * Draws a pill-shaped outlined text button with a 1.5dp gradient border, a tinted ripple on click
 * and centred small medium-weight text. The enabled flag switches the border, the text colour and
 * clickability together, so a disabled button looks muted and ignores taps.
 */
package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun SecondaryTaskButtonContent(
    enabled: Boolean,
    colorScheme: ColorScheme,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    text: String
) {
    // Both branches produce a horizontal gradient brush, so the border call below stays the same.
    val brush: Brush
    if (enabled) {
        brush = Brush.horizontalGradient(listOf(AppColors.GradientStart, AppColors.GradientEnd))
    } else {
        // Two identical stops give a flat muted outline at 38 percent alpha while still using a
        // Brush.
        brush = Brush.horizontalGradient(
            listOf(colorScheme.outline.copy(alpha = 0.38f), colorScheme.outline.copy(alpha = 0.38f))
        )
    }
    // RoundedCornerShape(50) uses a 50 percent corner radius, so the ends are fully rounded at any
    // size.
    val borderModifier: Modifier = Modifier.border(1.5.dp, brush, RoundedCornerShape(50))
    // Padding comes after clickable in the chain, so the touch and ripple area also covers the
    // padding.
    Box(
        modifier = borderModifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = AppColors.RippleTint.copy(alpha = 0.3f)),
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = 16.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // Enabled text takes the gradient's end colour to match the border; disabled text uses
        // onSurfaceVariant.
        Text(
            text = text,
            color = if (enabled) AppColors.GradientEnd else colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
