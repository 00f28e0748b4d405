/*
 * Draws an opacity control: a header row with a label and the current alpha as a whole percentage,
 * above a slider laid over a strip that fades the given color from fully transparent to fully
 * opaque. The slider's tracks are transparent, so the gradient strip shows through beneath the
 * thumb. The caller owns the alpha state, passes it in and receives each drag through
 * onAlphaChange.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
fun ColorPickerAlphaSlider(
    alpha: Float,
    color: Color,
    onAlphaChange: (Float) -> Unit,
    fontSize: TextUnit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "不透明度",
                fontSize = fontSize,
                fontWeight = FontWeight.Medium
            )
            // The %.0f format rounds alpha times 100 to a whole number, so 0.456 shows as 46%;
            // String.format uses the default locale.
            Text(
                text = "${String.format("%.0f", alpha * 100)}%",
                fontSize = fontSize,
                fontWeight = FontWeight.Bold
            )
        }
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Keyed on color, so the gradient brush is rebuilt only when the color changes and not
            // on every alpha update.
            val alphaBrush = remember(color) {
                Brush.horizontalGradient(
                    listOf(
                        color.copy(alpha = 0f),
                        color.copy(alpha = 1f)
                    )
                )
            }
            // Box stacks its children in order, so the slider declared after this canvas is drawn
            // on top of it; the canvas is centered vertically within the slider's taller bounds.
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                    .align(Alignment.Center)
                    .border(
                        width = 1.dp,
                        color = Color.Gray.copy(alpha = 0.2f),
                        shape = RoundedCornerShape(6.dp)
                    )
            ) {
                // The fill uses the same 6.dp corner radius as the border, converted to pixels
                // inside the draw scope.
                drawRoundRect(
                    brush = alphaBrush,
                    cornerRadius = CornerRadius(6.dp.toPx(), 6.dp.toPx())
                )
            }
            // A value range of 0f..1f matches the alpha channel, so each reported value can go
            // straight into Color.copy(alpha).
            Slider(
                value = alpha,
                onValueChange = onAlphaChange,
                valueRange = 0f..1f,
                colors = SliderDefaults.colors(
                    thumbColor = Color.White,
                    activeTrackColor = Color.Transparent,
                    inactiveTrackColor = Color.Transparent
                )
            )
        }
    }
}
