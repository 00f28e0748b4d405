/*
 * Draws a fixed 120 dp dial of two translucent rings around a 40 dp badge that reads 100%. Its
 * colors all come from the luminance of the given ARGB color, and each of the three remembered
 * values is recomputed only when color changes.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.ColorUtils

@Composable
fun StaticScaleControlPanel(
    color: Int = 0xFF000000.toInt(),
    modifier: Modifier = Modifier
) {
    // The 60 dp outer radius fills the 120 dp box exactly, and the 40 dp inner radius is twice the
    // 20 dp radius of the center badge.
    val outerRadius = 60.dp
    val innerRadius = 40.dp

    val indicatorColor = remember(color) {
        // Luminance above 0.5 counts as bright, and the default opaque black scores 0, so by
        // default the rings are white.
        val isBright = ColorUtils.calculateLuminance(color) > 0.5
        if (isBright) Color.Black else Color.White
    }
    // Text and badge go the opposite way from the rings: on a bright color the badge is dark and
    // the text white, otherwise the badge is light and the text dark gray.
    val textColor = remember(color) {
        if (ColorUtils.calculateLuminance(color) > 0.5) Color.White else Color(0xFF333333)
    }
    val backgroundColor = remember(color) {
        Color(if (ColorUtils.calculateLuminance(color) > 0.5) 0xDD353033 else 0xDDFFFFFF)
    }

    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier.size(120.dp)
    ) {
        // Draw a static visual hint circles
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Both filled circles share the canvas center, so the inner one is painted over the
            // outer and its area builds up both alphas.
            drawCircle(
                color = indicatorColor.copy(alpha = 0.15f),
                radius = outerRadius.toPx()
            )
            drawCircle(
                color = indicatorColor.copy(alpha = 0.25f),
                radius = innerRadius.toPx()
            )
        }

        // Center small circular indicator
        Box(
            modifier = Modifier
                .size(40.dp)
                .shadow(4.dp, CircleShape)
                .background(
                    backgroundColor.copy(alpha = 0.9f),
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The label is fixed text and does not come from any scale value.
            Text(
                text = "100%",
                color = textColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
