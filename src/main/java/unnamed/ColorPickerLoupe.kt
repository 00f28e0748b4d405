/*
 * Draws a circular magnifier for a color picker. It places a 116dp box near the touch point, draws
 * a ring in the picked color, and shows the captured bitmap clipped to a circle inside that ring.
 * A crosshair and a center marker are drawn on top. Placement is worked out in pixels from the
 * screen size, and the Canvas then paints layer by layer, so each later draw covers the earlier
 * ones.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
fun ColorPickerLoupe(
    activated: Offset,
    color: Int,
    capturedBitmap: Bitmap?,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    val loupeRadius = 50.dp
    val ringWidth = 8.dp
    // The whole box is 116dp: the 50dp lens radius plus the 8dp ring, doubled.
    val loupeSize = (loupeRadius + ringWidth) * 2

    val w = with(density) { loupeSize.toPx() }
    val borderWidth = with(density) { ringWidth.toPx() }
    val verticalOffset = with(density) { 80.dp.toPx() }
    val w2 = with(density) { configuration.screenWidthDp.dp.toPx() }
    val screenHeight = with(density) { configuration.screenHeightDp.dp.toPx() }

    // Remembered per color, so the Compose Color is rebuilt only when the picked ARGB int changes.
    val loupeColor = remember(color) { Color(color) }

    // Also keyed on generationId, so a bitmap whose pixels changed in place gives a fresh
    // ImageBitmap; a null or recycled bitmap gives null, and the lens is then filled plain white.
    val imageBitmap = remember(capturedBitmap, capturedBitmap?.generationId) {
        if (capturedBitmap != null && !capturedBitmap.isRecycled) {
            capturedBitmap.asImageBitmap()
        } else null
    }

    // Centers the loupe horizontally on the touch and keeps it at least one ring width from both
    // screen edges.
    val x1 = (activated.x - w / 2).coerceIn(borderWidth, w2 - w - borderWidth)
    // Prefers a spot above the finger, with the loupe's bottom 80dp above the touch. At density 1
    // with a touch at y=100: 100-116-80 = -96 is above the 8px margin, so the loupe flips below to
    // 180. On a 250px-high screen it is then clamped to 250-116-8 = 126.
    var y = activated.y - w - verticalOffset
    if (y < borderWidth) {
        y = activated.y + verticalOffset
        if (y > screenHeight - w - borderWidth) y = screenHeight - w - borderWidth
    }
    val offsetX = x1.roundToInt()
    val offsetY = y.roundToInt()

    Box(
        modifier = modifier
            .offset { IntOffset(offsetX, offsetY) }
            .size(loupeSize),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.size(loupeSize)) {
            val center = Offset(size.width / 2, size.height / 2)
            val radiusPx = loupeRadius.toPx()
            val borderPx = ringWidth.toPx()

            // Outer disc in the picked color; the white disc drawn next covers all but its outer
            // 6dp, which leaves the color ring.
            drawCircle(
                color = loupeColor,
                radius = radiusPx + borderPx,
                center = center
            )

            val whiteBorderPx = 2.dp.toPx()
            // This white disc is 2dp wider than the lens, so a thin white line shows between the
            // image and the color ring.
            drawCircle(
                color = Color.White,
                radius = radiusPx + whiteBorderPx,
                center = center
            )

            val clipPath = Path().apply {
                addOval(
                    Rect(
                        left = center.x - radiusPx,
                        top = center.y - radiusPx,
                        right = center.x + radiusPx,
                        bottom = center.y + radiusPx
                    )
                )
            }

            // The clip applies only between save and restore, so the crosshair and rings drawn
            // afterwards are not clipped.
            drawContext.canvas.save()
            val savedSize = drawContext.size
            drawContext.transform.clipPath(clipPath)

            if (imageBitmap != null) {
                val size = (radiusPx * 2).toInt()
                // Draws the whole bitmap scaled into the lens's bounding square, not a cropped
                // area around the touch.
                drawImage(
                    image = imageBitmap,
                    dstOffset = IntOffset(
                        (center.x - radiusPx).toInt(),
                        (center.y - radiusPx).toInt()
                    ),
                    dstSize = IntSize(size, size)
                )
            } else {
                drawCircle(
                    color = Color.White,
                    radius = radiusPx,
                    center = center
                )
            }
            drawContext.canvas.restore()
            drawContext.size = savedSize

            val crossSize = 14.dp.toPx()
            val crossHalf = crossSize / 2
            val crossWhiteWidth = 1.5.dp.toPx() + 2f
            val crossBlackWidth = 1.5.dp.toPx()

            // The white strokes are drawn first and are 2px wider than the black ones, so the
            // black crosshair keeps a white outline on any background.
            drawLine(
                color = Color.White,
                start = Offset(center.x - crossHalf, center.y),
                end = Offset(center.x + crossHalf, center.y),
                strokeWidth = crossWhiteWidth
            )
            drawLine(
                color = Color.White,
                start = Offset(center.x, center.y - crossHalf),
                end = Offset(center.x, center.y + crossHalf),
                strokeWidth = crossWhiteWidth
            )

            drawLine(
                color = Color.Black,
                start = Offset(center.x - crossHalf, center.y),
                end = Offset(center.x + crossHalf, center.y),
                strokeWidth = crossBlackWidth
            )
            drawLine(
                color = Color.Black,
                start = Offset(center.x, center.y - crossHalf),
                end = Offset(center.x, center.y + crossHalf),
                strokeWidth = crossBlackWidth
            )

            // A small white ring with a black ring over it marks the exact sampled point at the
            // crosshair center.
            drawCircle(
                color = Color.White,
                radius = 3.dp.toPx(),
                center = center,
                style = Stroke(width = 1.5.dp.toPx())
            )
            drawCircle(
                color = Color.Black,
                radius = 2.dp.toPx(),
                center = center,
                style = Stroke(width = 1.dp.toPx())
            )

            val outerStroke = 1.dp.toPx()
            drawCircle(
                color = Color.White.copy(alpha = 0.5f),
                radius = radiusPx + borderPx,
                center = center,
                style = Stroke(width = outerStroke)
            )
        }
    }
}
